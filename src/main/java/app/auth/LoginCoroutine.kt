/*
 * One coroutine class holds many unrelated suspending bodies, and the body that runs is picked by
 * caseId. Each case keeps its arguments in the untyped slots p0 to p3 and its resume point in
 * label. For each launch, create copies the captured slots into a fresh instance and, for some
 * cases, stores the receiver in a slot; invoke then runs create and the first invokeSuspend step.
 * Each body sets label before a suspending call and returns COROUTINE_SUSPENDED if that call
 * parks, and the next resume re-enters the same case at that label to read the result. The cases
 * cover captcha and SMS requests, password reset, account and phone login that save the result
 * through LoginStore, auto-fill of the stored account, a countdown that ends in navigation, and
 * several UI and flow helpers.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.auth

import app.action.k_2
import app.action.t_2
import account.AccountLoginApi
import android.graphics.Rect
import android.view.ScrollCaptureSession
import android.view.textclassifier.TextClassifier
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.c2
import androidx.compose.runtime.d2_2
import androidx.compose.runtime.f2_2
import androidx.compose.runtime.g2_2
import androidx.compose.runtime.i0_2
import androidx.compose.runtime.x_2
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.y0_2
import auth.BaseViewModel
import callback.RequestCallbacks
import com.zx.common.bean.AgentLoginResult
import com.zx.common.bean.PhoneLoginData
import i7.a0_2
import java.util.concurrent.atomic.AtomicReference
import java.util.function.Consumer
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.internal.Ref
import l3.r_2
import app.view.b2_2
import app.view.m0
import app.view.y2_2
import app.evretro.m
import face.control.e0_2
import face.control.f0_2
import face.control.r0_2
import face.control.r1_2
import face.control.x0_2
import p2.p_2
import phone.PhoneLoginApi
import request.RequestUtils
import rxhttp.toAwait
import rxhttp.wrapper.param.BaseRxHttp
import rxhttp.wrapper.param.RxHttp
import s1.i2_2
import s1.m1_2
import s1.o2_2
import s1.u2_2
import s1.w2_2
import store.LoginStore
import util.EncryptUtils
import wf.u_2
import app.flow.c0_2
import app.flow.h_2
import app.flow.k0_2
import app.flow.n0_2
import app.flow.p0_2
import app.flow.q0_2
import app.flow.t0_2

/**
 * caseId fixes which body invokeSuspend runs for the lifetime of the instance. The meaning of p0
 * to p3 differs from case to case, and several cases overwrite them so that values survive a
 * suspension, because locals are lost when invokeSuspend returns. Arity 2 of SuspendLambda matches
 * Function2: invoke's first argument is the receiver handed to create and its second is the
 * completion.
 */
class LoginCoroutine private constructor(
    val caseId: Int,
    var p0: Any?,
    var p1: Any?,
    var p2: Any?,
    val p3: Any?,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    /**
     * This is the resume point inside the chosen case, and 0 means the body has not started. A
     * value that the case does not expect makes invokeSuspend throw IllegalStateException.
     */
    var label: Int = 0

    /**
     * This constructor is for case 14: the state goes to p2 and the animation to p3, and create
     * fills p1 with the receiver afterwards.
     */
    constructor(state: MutableState<*>, animation: f0_2, completion: Continuation<Any?>?) :
        this(14, null, null, state, animation, completion)

    /**
     * p0 is left null so that create can put the receiver there, as it does for cases 2, 12, 16
     * and 20; case 21 also uses this shape to build its case-20 collectors.
     */
    constructor(first: Any?, second: Any?, third: Any?, completion: Continuation<Any?>?, caseId: Int) :
        this(caseId, null, first, second, third, completion)

    /**
     * All four slots are set directly. create uses this constructor for cases whose bodies read no
     * receiver, such as 0, 3, 4, 6, 8, 9, 11, 13, 18, 19 and 21.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, completion: Continuation<Any?>?, caseId: Int) :
        this(caseId, first, second, third, fourth, completion)

    /**
     * Cases 5 and 7 use this constructor. p2 starts null because those bodies use p2 themselves to
     * keep the callback while the login result is being saved.
     */
    constructor(first: String, second: String, action: Function0<*>, completion: Continuation<Any?>?, caseId: Int) :
        this(caseId, first, second, null, action, completion)

    /**
     * This constructor is for case 10: p1 is the value factory, p2 the shared AtomicReference and
     * p3 the block, and p0 is filled with the receiver by create.
     */
    constructor(factory: Function1<*, *>, reference: AtomicReference<*>, block: Function2<*, *, *>, completion: Continuation<Any?>?) :
        this(10, null, factory, reference, block, completion)

    /**
     * This constructor is for case 15: p2 holds the text state whose lock and cached classifier
     * the body uses, and p3 holds the block that finally runs with the classifier.
     */
    constructor(textState: p_2, block: Function2<*, *, *>, completion: Continuation<Any?>?) :
        this(15, null, null, textState, block, completion)

    /**
     * This constructor is for case 17: only p3 is set here, p2 receives the receiver in create,
     * and p0 and p1 are used later as scratch space across suspensions.
     */
    constructor(scrollState: s1.y2_2, completion: Continuation<Any?>?) :
        this(17, null, null, null, scrollState, completion)

    /**
     * This constructor is for case 1: p1 is the loading object, p2 the block, p3 the finish
     * callback, and p0 the receiver passed to the block as its scope.
     */
    constructor(loading: c0_2, block: Function2<*, *, *>, onFinish: Function0<*>, completion: Continuation<Any?>?) :
        this(1, null, loading, block, onFinish, completion)

    /**
     * create builds a new instance with the same caseId and captured slots, so each launch starts
     * at label 0 with its own state. When a body reads the receiver, value goes into the slot that
     * body reads: p0 for cases 1, 2, 10, 12, 16 and 20, p1 for case 14, and p2 for case 17.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val continuation = completion as Continuation<Any?>
        return when (caseId) {
            0 -> LoginCoroutine(p0 as String, p1 as String, p2 as String, p3, continuation, 0)
            1 -> LoginCoroutine(p1 as c0_2, p2 as Function2<*, *, *>, p3 as Function0<*>, continuation).also { it.p0 = value }
            2 -> LoginCoroutine(p1, p2, p3, continuation, 2).also { it.p0 = value }
            3 -> LoginCoroutine(p0, p1, p2, p3, continuation, 3)
            4 -> LoginCoroutine(p0, p1, p2, p3, continuation, 4)
            // Cases 5 and 7 copy p0, p1 and p3 but not p2, so a fresh launch never sees a callback
            // left in p2 by an earlier run.
            5 -> LoginCoroutine(p0 as String, p1 as String, p3 as Function0<*>, continuation, 5)
            6 -> LoginCoroutine(p0, p1, p2, p3, continuation, 6)
            7 -> LoginCoroutine(p0 as String, p1 as String, p3 as Function0<*>, continuation, 7)
            8 -> LoginCoroutine(p0, p1, p2, p3, continuation, 8)
            9 -> LoginCoroutine(p0, p1, p2, p3, continuation, 9)
            10 -> LoginCoroutine(
                p1 as Function1<*, *>,
                p2 as AtomicReference<*>,
                p3 as Function2<*, *, *>,
                continuation
            ).also { it.p0 = value }
            11 -> LoginCoroutine(p0, p1, p2, p3, continuation, 11)
            12 -> LoginCoroutine(p1, p2, p3, continuation, 12).also { it.p0 = value }
            13 -> LoginCoroutine(p0, p1, p2, p3, continuation, 13)
            14 -> LoginCoroutine(p2 as MutableState<*>, p3 as f0_2, continuation).also { it.p1 = value }
            15 -> LoginCoroutine(p2 as p_2, p3 as Function2<*, *, *>, continuation)
            16 -> LoginCoroutine(p1, p2, p3, continuation, 16).also { it.p0 = value }
            17 -> LoginCoroutine(p3 as s1.y2_2, continuation).also { it.p2 = value }
            18 -> LoginCoroutine(p0, p1, p2, p3, continuation, 18)
            19 -> LoginCoroutine(p0, p1, p2, p3, continuation, 19)
            // Any caseId not listed, which means 21 and above, is rebuilt as caseId 21.
            20 -> LoginCoroutine(p1, p2, p3, continuation, 20).also { it.p0 = value }
            else -> LoginCoroutine(p0, p1, p2, p3, continuation, 21)
        }
    }

    /**
     * invoke runs create and then the first step, passing Result.success(Unit), which each label-0
     * branch checks with getOrThrow. For cases 12 and 14 the caller is given COROUTINE_SUSPENDED
     * whatever the step returned; neither body ends with a normal value, since 14 loops without
     * end and 12 throws once its awaited call completes.
     */
    override fun invoke(o: Any?, o2: Any?): Any? {
        val result = (create(o, o2 as Continuation<*>) as LoginCoroutine).invokeSuspend(Result.success(Unit))
        return when (caseId) {
            12, 14 -> COROUTINE_SUSPENDED
            else -> result
        }
    }

    /**
     * The body branches first on caseId and then on label. Label 0 starts the work, and higher
     * labels resume after a suspending call, reading the call's result or rethrowing its failure
     * through o.getOrThrow.
     */
    public override fun invokeSuspend(o: Result<Any?>): Any? {
        // Every suspending call's return value is compared by identity against this marker to tell
        // whether it parked or finished at once.
        val suspended = COROUTINE_SUSPENDED
        when (caseId) {
            // Case 0 sends one request chosen by moduleType, using account as the username or
            // phone number and captchaCode where the endpoint takes one. An unknown moduleType
            // returns Unit at once, without a request and without calling onDone.
            0 -> {
                val moduleType = p0 as String
                val captchaCode = p2 as String
                val account = p1 as String
                // onDone is invoked only after the selected request has completed without
                // throwing.
                val onDone = p3 as i0_2
                when (label) {
                    0 -> {
                        // If the coroutine was started with a failure, it is rethrown here before
                        // any request is made.
                        o.getOrThrow()
                        when (moduleType) {
                            "1" -> {
                                // Each branch records its own label (1 to 5) before starting its
                                // request, and all five labels resume the same way in the branch
                                // further down.
                                label = 1
                                // A LinkedHashMap keeps the form fields in insertion order; here
                                // that order is username and then captchaCode.
                                val map = LinkedHashMap<String, Any?>()
                                map["username"] = account
                                map["captchaCode"] = captchaCode
                                // callSuspend starts the await with this coroutine as its
                                // continuation. If it parks, the step returns; otherwise the
                                // parsed body comes back and is discarded, because only the
                                // request's success matters. A failure thrown by await leaves
                                // invokeSuspend and skips onDone.
                                if (callSuspend {
                                        RxHttp.postForm("agent/operator/loseLoginPassSecurityCode")
                                            .addAll(map)
                                            .toAwait(BaseRxHttp.wrapResponseParser<Any>(sf.v_2.i(Any::class, false)))
                                            .await()
                                    } === suspended
                                ) {
                                    return suspended
                                }
                            }
                            "3" -> {
                                // moduleType "3" sends only the phone number, so captchaCode is
                                // not used on this path.
                                label = 4
                                val map = LinkedHashMap<String, Any?>()
                                map["phoneNo"] = account
                                if (callSuspend {
                                        RxHttp.postForm("agent/agentPhoneUpdate/gainSecurityCode")
                                            .addAll(map)
                                            .toAwait(BaseRxHttp.wrapResponseParser<Any>(sf.v_2.i(Any::class, false)))
                                            .await()
                                    } === suspended
                                ) {
                                    return suspended
                                }
                            }
                            "8" -> {
                                label = 3
                                val map = LinkedHashMap<String, Any?>()
                                map["phoneNo"] = account
                                map["captchaCode"] = captchaCode
                                if (callSuspend {
                                        // moduleType "8" posts the same two kinds of field as JSON
                                        // through postJson, whereas the other POST branches use
                                        // form encoding.
                                        RxHttp.postJson("agent/loginSendSms")
                                            .addAll(map)
                                            .toAwait(BaseRxHttp.wrapResponseParser<Any>(sf.v_2.i(Any::class, false)))
                                            .await()
                                    } === suspended
                                ) {
                                    return suspended
                                }
                            }
                            "111" -> {
                                // moduleType "111" is the only branch that sends moduleType itself
                                // along with the username and captchaCode.
                                label = 2
                                val map = LinkedHashMap<String, Any?>()
                                map["username"] = account
                                map["moduleType"] = moduleType
                                map["captchaCode"] = captchaCode
                                if (callSuspend {
                                        RxHttp.postForm("pub/captcha/verifyCaptcha")
                                            .addAll(map)
                                            .toAwait(BaseRxHttp.wrapResponseParser<Any>(sf.v_2.i(Any::class, false)))
                                            .await()
                                    } === suspended
                                ) {
                                    return suspended
                                }
                            }
                            "122" -> {
                                // moduleType "122" issues a GET with captchaCode as its only
                                // parameter, so account is not sent.
                                label = 5
                                if (callSuspend {
                                        RxHttp.get("agent/account/sendSmsInfo")
                                            .add("captchaCode", captchaCode)
                                            .toAwait(BaseRxHttp.wrapResponseParser<Any>(sf.v_2.i(Any::class, false)))
                                            .await()
                                    } === suspended
                                ) {
                                    return suspended
                                }
                            }
                            else -> return Unit
                        }
                    }
                    // When a request resumes, getOrThrow rethrows its failure, which means onDone
                    // runs only after a successful response.
                    1, 2, 3, 4, 5 -> o.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // This point is reached both when a request finished without suspending and after
                // it resumed successfully.
                onDone.invoke()
                return Unit
            }
            // Case 1 wraps the block between two calls to h on the loading object, with true
            // before the block and false after it. Both on success and on failure, onFinish runs
            // before the reset to false, and any error is rethrown afterwards.
            1 -> {
                val onFinish = p3 as Function0<*>
                val loading = p1 as c0_2
                val scope = p0 as u_2
                when (label) {
                    0 -> {
                        o.getOrThrow()
                        try {
                            (loading as t0_2).h(null, true)
                            System.currentTimeMillis()
                            val block = p2 as Function2<Any?, Any?, Any?>
                            // p0 is cleared before suspending because the scope is already held in
                            // a local and passed to the block.
                            p0 = null
                            label = 1
                            // The block is called as a suspend function, with the receiver as its
                            // first argument and this coroutine as the continuation, so its
                            // completion resumes this case at label 1.
                            if (block.invoke(scope, this) === suspended) {
                                return suspended
                            }
                        } catch (error: Throwable) {
                            // A failure thrown synchronously by the block or by h still runs the
                            // cleanup in the same order before the error propagates.
                            onFinish.invoke()
                            (loading as t0_2).h(null, false)
                            throw error
                        }
                    }
                    // On resume, a failure raised inside the block arrives through o and goes
                    // through the same cleanup.
                    1 -> {
                        try {
                            o.getOrThrow()
                        } catch (error: Throwable) {
                            onFinish.invoke()
                            (loading as t0_2).h(null, false)
                            throw error
                        }
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // The success path does the same cleanup as the failure paths, so the loading flag
                // is reset on every exit.
                onFinish.invoke()
                (loading as t0_2).h(null, false)
                return Unit
            }
            // Case 2 moves transitionState toward the target in p2. If the value read from c
            // differs from the target, it runs r0_2 through o1.m0.a when e is non-null. If the
            // value already equals the target, it runs an o1.d_2 animation from the current
            // fraction C().
            2 -> {
                val target = p2 as i7.j_2
                val transitionState = p1 as x0_2
                val step = label
                // Labels 1 and 2 resume the two different suspending calls, but both simply finish
                // once their results are checked.
                if (step != 0) {
                    if (step != 1 && step != 2) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    o.getOrThrow()
                    return Unit
                }
                o.getOrThrow()
                val scope = p0 as u_2
                if ((transitionState.c as androidx.compose.runtime.y2_2).value != target) {
                    label = 1
                    val animation = transitionState.e
                    // If e is null, the step finishes without suspending even though label was
                    // already set to 1.
                    if (animation == null ||
                        o1.m0.a(transitionState.l, r0_2(animation, transitionState, target, null), this) !== suspended
                    ) {
                        return Unit
                    }
                    return suspended
                } else {
                    // The value from p3.l is divided by 1,000,000 and truncated to a whole number;
                    // for example, 350,000,000 becomes 350.
                    val durationMillis = ((p3 as r1_2).l.value as Number).toLong() / 1000000
                    val fraction = transitionState.C()
                    // The duration is scaled by the current fraction and truncated by toInt; for
                    // example, a fraction of 0.4 over 350 gives 140.
                    val spec = o1.d_2.r((transitionState.C() * durationMillis).toInt(), 6, null)
                    val onFrame = a.a_2(scope, transitionState, target, 7)
                    label = 2
                    if (o1.d_2.e(fraction, 0.0f, spec, onFrame, this, 4) !== suspended) {
                        return Unit
                    }
                    return suspended
                }
            }
            // Case 3 fills the account fields from the stored login result. It runs only when the
            // state in p0 is true and the state in p1 is false, and it writes the stored username
            // to both p2 and p3 or clears both.
            3 -> {
                val loaded: Any?
                when (label) {
                    0 -> {
                        o.getOrThrow()
                        val autoFill: State<*> = p0 as MutableState<*>
                        // If auto-fill is off or p1's flag is set, the step returns without
                        // loading anything and without touching the account fields.
                        if (!(autoFill.value as Boolean) || (p1 as MutableState<*>).value as Boolean) {
                            return Unit
                        }
                        label = 1
                        // The stored result is loaded through a suspending call, so its value
                        // arrives either here or through o at label 1.
                        loaded = callSuspend { LoginStore.getLoginResult() }
                        if (loaded === suspended) {
                            return suspended
                        }
                    }
                    1 -> loaded = o.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val result = loaded as AgentLoginResult?
                val accountInput = p2 as MutableState<String>
                val displayedAccount = p3 as MutableState<String>
                val username = result?.username
                result?.pwd
                // A null result, a null username or an empty username all leave both fields set to
                // the empty string, so stale text never stays in one field while the other is
                // cleared.
                if (!username.isNullOrEmpty()) {
                    accountInput.value = username
                    displayedAccount.value = username
                } else {
                    accountInput.value = ""
                    displayedAccount.value = ""
                }
                return Unit
            }
            // Case 4 resets a password: the new password from p1 is MD5-hashed before it is sent,
            // and p3 is invoked only after the request succeeds.
            4 -> {
                when (label) {
                    0 -> {
                        o.getOrThrow()
                        val username = p0 as String
                        val newPassword = EncryptUtils.md5(p1 as String)
                        val securityCode = p2 as String
                        label = 1
                        val map = LinkedHashMap<String, Any?>()
                        map["username"] = username
                        map["newPassword"] = newPassword
                        map["securityCode"] = securityCode
                        if (callSuspend {
                                RxHttp.postForm("agent/operator/loseLoginPassword")
                                    .addAllQuery(map)
                                    .toAwait(BaseRxHttp.wrapResponseParser<Any>(sf.v_2.i(Any::class, false)))
                                    .await()
                            } === suspended
                        ) {
                            return suspended
                        }
                    }
                    // A failed request is rethrown here, so the callback in p3 is skipped.
                    1 -> o.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                (p3 as NavCallback).invoke()
                return Unit
            }
            // Case 5 logs in with the username and the MD5 of the password. A null result ends the
            // case without the callback. Otherwise the hash is stored on the result, the result is
            // saved through LoginStore with true, and p3 is then invoked.
            5 -> {
                val password = p1 as String
                var onDone: Function0<*>
                val loaded: Any?
                when (label) {
                    0 -> {
                        o.getOrThrow()
                        val username = p0 as String
                        val encrypted = EncryptUtils.md5(password)
                        label = 1
                        loaded = callSuspend { AccountLoginApi.login(username, encrypted) }
                        if (loaded === suspended) {
                            return suspended
                        }
                    }
                    1 -> loaded = o.getOrThrow()
                    // Label 2 resumes after the save. The callback is read back from p2 because
                    // the local holding it did not survive the suspension.
                    2 -> {
                        onDone = p2 as Function0<*>
                        o.getOrThrow()
                        onDone.invoke()
                        return Unit
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // A null login result returns Unit, so the caller's callback is not invoked.
                val loginResult = loaded as AgentLoginResult? ?: return Unit
                onDone = p3 as Function0<*>
                // MD5 is deterministic, so the pwd stored on the result equals the hash that was
                // sent to login.
                val psw = EncryptUtils.md5(password)
                loginResult.pwd = psw
                // The callback is parked in p2 so that the label-2 branch can still invoke it if
                // the save suspends.
                p2 = onDone
                label = 2
                if (callSuspend { LoginStore.saveLoginResult(loginResult, true) } === suspended) {
                    return suspended
                }
                onDone.invoke()
                return Unit
            }
            // Case 6 looks up the usernames tied to a phone number and SMS code. If exactly one
            // username is returned, it launches a case-7 login for it; with any other count it
            // passes the whole data to p3. A null response or a null list does nothing.
            6 -> {
                val loaded: Any?
                when (label) {
                    0 -> {
                        o.getOrThrow()
                        val phoneNo = p0 as String
                        val smsCode = p1 as String
                        label = 1
                        loaded = callSuspend {
                            RxHttp.get("agent/queryUserNameByPhone")
                                .addQuery("phoneNo", phoneNo)
                                .addQuery("smsVerificationCode", smsCode)
                                .toAwait(BaseRxHttp.wrapResponseParser<PhoneLoginData>(sf.v_2.i(PhoneLoginData::class, false)))
                                .await()
                        }
                        if (loaded === suspended) {
                            return suspended
                        }
                    }
                    1 -> loaded = o.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val data = loaded as PhoneLoginData?
                if (data != null) {
                    val viewModel = p2 as BaseViewModel
                    val onChooseAccount = p3 as t_2
                    val userNameList = data.userNameList
                    if (userNameList != null) {
                        // For example, a list with one entry logs in directly, while a list with
                        // two entries, or an empty list, is handed to onChooseAccount for the user
                        // to choose.
                        if (userNameList.size == 1) {
                            val username = userNameList[0].username
                            // A null username or a null verification code becomes the empty string
                            // before it is passed to the case-7 login.
                            val name = username ?: ""
                            val verificationCode = data.verificationCode
                            val code = verificationCode ?: ""
                            // The value built here becomes p3 of the case-7 coroutine, which
                            // invokes it after the login result has been saved.
                            val onLoggedIn = y0_2(19, onChooseAccount)
                            // The case-7 coroutine is created with a null completion, so
                            // RequestUtils.launchRequest, not this coroutine, drives it, using the
                            // view model and its loadingState.
                            RequestUtils.launchRequest(
                                viewModel,
                                LoginCoroutine(name, code, onLoggedIn, null, 7),
                                RequestCallbacks(27),
                                x_2(19),
                                viewModel.loadingState,
                                8
                            )
                        } else {
                            onChooseAccount.invoke(data)
                        }
                    }
                }
                return Unit
            }
            // Case 7 logs in by username and verification code, sets phoneLogin to false on the
            // result, saves it through LoginStore with true, and then invokes p3. A null result
            // stops the case without the callback.
            7 -> {
                var onDone: Function0<*>
                val loaded: Any?
                when (label) {
                    0 -> {
                        o.getOrThrow()
                        val username = p0 as String
                        val verificationCode = p1 as String
                        label = 1
                        loaded = callSuspend { PhoneLoginApi.login(username, verificationCode) }
                        if (loaded === suspended) {
                            return suspended
                        }
                    }
                    1 -> loaded = o.getOrThrow()
                    2 -> {
                        onDone = p2 as Function0<*>
                        o.getOrThrow()
                        onDone.invoke()
                        return Unit
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val loginResult = loaded as AgentLoginResult? ?: return Unit
                onDone = p3 as Function0<*>
                // phoneLogin is set before the save, so the stored copy already carries false.
                loginResult.phoneLogin = false
                // The callback is parked in p2 for the same reason as in case 5, so the label-2
                // branch can invoke it after the save resumes.
                p2 = onDone
                label = 2
                if (callSuspend { LoginStore.saveLoginResult(loginResult, true) } === suspended) {
                    return suspended
                }
                onDone.invoke()
                return Unit
            }
            // Cases 8 and 9 run the same password-reset body as case 4, with the same fields and
            // the same callback order.
            8, 9 -> {
                when (label) {
                    0 -> {
                        o.getOrThrow()
                        val username = p0 as String
                        val newPassword = EncryptUtils.md5(p1 as String)
                        val securityCode = p2 as String
                        label = 1
                        val map = LinkedHashMap<String, Any?>()
                        map["username"] = username
                        map["newPassword"] = newPassword
                        map["securityCode"] = securityCode
                        if (callSuspend {
                                RxHttp.postForm("agent/operator/loseLoginPassword")
                                    .addAllQuery(map)
                                    .toAwait(BaseRxHttp.wrapResponseParser<Any>(sf.v_2.i(Any::class, false)))
                                    .await()
                            } === suspended
                        ) {
                            return suspended
                        }
                    }
                    1 -> o.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                (p3 as NavCallback).invoke()
                return Unit
            }
            // Case 10 keeps at most one current entry in the shared AtomicReference. It creates an
            // entry from the scope's job and the factory's value and installs it. If an earlier
            // entry is replaced, it calls b(null) on that entry's a and waits on its p before
            // running the block. On every exit it clears the reference, but only while the
            // reference still holds this run's entry.
            10 -> {
                val reference = p2 as AtomicReference<Any?>
                val current: r_2
                when (label) {
                    0 -> {
                        o.getOrThrow()
                        val scope = p0 as u_2
                        val job = wf.x_2.l(scope.n())
                        val value = (p1 as Function1<Any?, Any?>).invoke(scope)
                        current = r_2(job, value)
                        // getAndSet installs the new entry and returns the old one in a single
                        // atomic step, so two launches cannot both see an empty slot.
                        val previous = reference.getAndSet(current) as r_2?
                        if (previous != null) {
                            val previousJob = previous.a
                            // The entry is kept in p0 because the waits for label 1 and label 2
                            // resume without their locals.
                            p0 = current
                            label = 1
                            previousJob.b(null)
                            if (previousJob.p(this) === suspended) {
                                return suspended
                            }
                        }
                    }
                    1 -> {
                        current = p0 as r_2
                        o.getOrThrow()
                    }
                    2 -> {
                        current = p0 as r_2
                        val finished: Any?
                        try {
                            finished = o.getOrThrow()
                        } catch (error: Throwable) {
                            // compareAndSet clears the reference only if it still holds this
                            // entry. If a newer launch has replaced it, get() returns something
                            // else and the loop ends without clearing, so the newer entry is kept.
                            while (!reference.compareAndSet(current, null) && reference.get() === current) {
                            }
                            throw error
                        }
                        // The same conditional clear runs on the success path of label 2 before
                        // the block's result is returned.
                        while (!reference.compareAndSet(current, null) && reference.get() === current) {
                        }
                        return finished
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val finished: Any?
                try {
                    val block = p3 as Function2<Any?, Any?, Any?>
                    val value = current.b
                    p0 = current
                    label = 2
                    // The block is given the entry's b value, which is the factory's result, and
                    // its return value becomes the result of this coroutine.
                    finished = block.invoke(value, this)
                    if (finished === suspended) {
                        return suspended
                    }
                } catch (error: Throwable) {
                    // A synchronous failure from the block also releases the reference, but only
                    // if no newer entry has taken its place.
                    while (!reference.compareAndSet(current, null) && reference.get() === current) {
                    }
                    throw error
                }
                while (!reference.compareAndSet(current, null) && reference.get() === current) {
                }
                return finished
            }
            // Case 11 runs the g2_2 object's work through wf.x_2.C and removes the observer from
            // the lifecycle on every exit: after success, after a synchronous failure, and after a
            // failure that arrives on resume.
            11 -> {
                val observer = p3 as y2_2
                val lifecycleOwner = p2 as LifecycleOwner
                val recomposer = p1 as g2_2
                when (label) {
                    0 -> {
                        o.getOrThrow()
                        // p0 wraps an element that may be null; b is assigned only when the
                        // element is present.
                        val clock = (p0 as Ref.ObjectRef<*>).element as b2_2?
                        if (clock != null) {
                            clock.b = wf.x_2.b(recomposer.x)
                        }
                        try {
                            label = 1
                            val block = f2_2(recomposer, null)
                            // context is this coroutine's own context, and the value derived from
                            // it is passed to d2_2 together with the g2_2 object and the f2_2
                            // block.
                            val frameClock = androidx.compose.runtime.u_2.u(context)
                            if (wf.x_2.C(recomposer.a, d2_2(recomposer, block, frameClock, null, 0), this) === suspended) {
                                return suspended
                            }
                        } catch (error: Throwable) {
                            // The observer is removed before the error is rethrown, so a failed
                            // start does not leave it registered.
                            lifecycleOwner.lifecycle.removeObserver(observer)
                            throw error
                        }
                    }
                    1 -> {
                        try {
                            o.getOrThrow()
                        } catch (error: Throwable) {
                            lifecycleOwner.lifecycle.removeObserver(observer)
                            throw error
                        }
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                lifecycleOwner.lifecycle.removeObserver(observer)
                return Unit
            }
            // Case 12 builds d2_2 from the four slots and awaits it through wf.x_2.f. When that
            // call completes, the body throws androidx.fragment.app.i0_2 instead of returning.
            12 -> {
                when (label) {
                    0 -> {
                        o.getOrThrow()
                        val scope = p0 as m0
                        val block = p1 as Function1<*, *>
                        val node = p2 as n2.b_2
                        val owner = p3 as m
                        val work = d2_2(scope, block, node, owner, null, 7)
                        label = 1
                        if (wf.x_2.f(work, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> o.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                throw androidx.fragment.app.i0_2()
            }
            // Case 13 moves the o1.c_2 state in p1 to the target in p0, using the spec held by the
            // state in p2, and then reports the state's d() to the optional callback held by the
            // state in p3.
            13 -> {
                val anchoredState = p1 as o1.c_2
                when (label) {
                    0 -> {
                        o.getOrThrow()
                        // If the target already equals the value read from e, the case returns
                        // without moving and without invoking the callback.
                        if (p0 == (anchoredState.e as androidx.compose.runtime.y2_2).value) {
                            return Unit
                        }
                        val state = p1 as o1.c_2
                        val target = p0
                        val specState: State<*> = p2 as MutableState<*>
                        val spec = specState.value as o1.j_2
                        label = 1
                        if (o1.c_2.c(state, target, spec, null, this, 12) === suspended) {
                            return suspended
                        }
                    }
                    1 -> o.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // The callback is read from its state after the suspension, so the value current
                // at completion is used, and a null callback is skipped.
                val callbackState: State<*> = p3 as MutableState<*>
                val onChanged = callbackState.value as Function1<Any?, Any?>?
                onChanged?.invoke(anchoredState.d())
                return Unit
            }
            // Case 14 loops without end. It runs an e2.u_2 frame through o1.d_2.u, and whenever
            // progress.element is 0 it waits through k0_2.k for a flow built from the scope, then
            // runs the frame again. progress starts at 1.0.
            14 -> {
                val progress: Ref.FloatRef
                val scope: u_2
                var runAnimation: Boolean
                when (label) {
                    0 -> {
                        o.getOrThrow()
                        scope = p1 as u_2
                        progress = Ref.FloatRef()
                        progress.element = 1.0f
                        runAnimation = true
                    }
                    // Resuming from the frame call sets runAnimation to false, so the loop goes
                    // straight to the zero check and does not start another frame first.
                    1 -> {
                        progress = p0 as Ref.FloatRef
                        scope = p1 as u_2
                        o.getOrThrow()
                        runAnimation = false
                    }
                    // Resuming from the wait sets runAnimation to true, so the next pass starts a
                    // new frame.
                    2 -> {
                        progress = p0 as Ref.FloatRef
                        scope = p1 as u_2
                        o.getOrThrow()
                        runAnimation = true
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // Runs until the surrounding scope is cancelled
                while (true) {
                    if (runAnimation) {
                        val frame = e2.u_2(p2 as MutableState<*>, p3 as f0_2, progress, scope, 4)
                        // progress and scope are stored in p0 and p1 before each suspension
                        // because the resumed step rebuilds its locals from those slots.
                        p1 = scope
                        p0 = progress
                        label = 1
                        if (o1.d_2.u(frame, this) === suspended) {
                            return suspended
                        }
                    }
                    runAnimation = true
                    // While progress is non-zero, the loop starts the next frame at once, without
                    // waiting.
                    if (progress.element == 0.0f) {
                        val flow = androidx.compose.runtime.u_2.J(y0_2(25, scope))
                        val predicate = e0_2(2, null)
                        p1 = scope
                        p0 = progress
                        label = 2
                        if (k0_2.k(flow, predicate, this) === suspended) {
                            return suspended
                        }
                    }
                }
            }
            // Case 15 locks the mutex in the text state's e, reuses the classifier cached in f if
            // it exists and is not destroyed, or otherwise obtains one through b.e_2 via wf.x_2.D
            // with 300L. It unlocks, and then runs k_2 with that classifier via wf.x_2.D with
            // 200L.
            15 -> {
                val mutex: eg.a_2
                var classifier: TextClassifier?
                if (label == 2) {
                    mutex = p0 as eg.a_2
                    try {
                        // A failed lookup still unlocks the mutex before the error is rethrown.
                        classifier = o.getOrThrow() as TextClassifier?
                    } catch (error: Throwable) {
                        (mutex as eg.c_2).f(null)
                        throw error
                    }
                } else {
                    val textState: p_2
                    when (label) {
                        0 -> {
                            o.getOrThrow()
                            textState = p2 as p_2
                            val lock = textState.e
                            mutex = lock
                            p0 = mutex
                            p1 = textState
                            label = 1
                            // d(this) may suspend. On resume, the text state and the mutex are
                            // restored from p1 and p0 at label 1.
                            if (lock.d(this) === suspended) {
                                return suspended
                            }
                        }
                        1 -> {
                            textState = p1 as p_2
                            mutex = p0 as eg.a_2
                            o.getOrThrow()
                        }
                        // Label 3 resumes the final call, and its result is returned as this
                        // coroutine's result.
                        3 -> return o.getOrThrow()
                        else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    try {
                        val current = textState.f
                        // isDestroyed is checked so that a classifier already destroyed is never
                        // reused.
                        if (current != null && !current.isDestroyed) {
                            classifier = current
                        } else {
                            val lookup = b.e_2(textState, null, 4)
                            p0 = mutex
                            // p1 is cleared because the text state is no longer needed once the
                            // lookup has started.
                            p1 = null
                            label = 2
                            val created = wf.x_2.D(300L, lookup, this)
                            if (created === suspended) {
                                return suspended
                            }
                            // The lookup may give null; that null is passed on to the final block
                            // unchanged.
                            classifier = created as TextClassifier?
                        }
                    } catch (error: Throwable) {
                        (mutex as eg.c_2).f(null)
                        throw error
                    }
                }
                (mutex as eg.c_2).f(null)
                val block = k_2(classifier, p3 as Function2<*, *, *>, null)
                p0 = null
                p1 = null
                label = 3
                // The result of the last call is returned directly: its value if it did not
                // suspend, or COROUTINE_SUSPENDED, in which case the label-3 branch returns the
                // value later.
                return wf.x_2.D(200L, block, this)
            }
            // Case 16 builds an o2_2 object from the receiver scope, an m1_2 wrapper around the
            // pointer scope in p1, and the optional onPress and onTap, then awaits it through
            // u2_2.e on the pointer scope. Either callback may be null.
            16 -> {
                val pointerScope = p1 as f4.c0_2
                when (label) {
                    0 -> {
                        o.getOrThrow()
                        val scope = p0 as u_2
                        val pressScope = m1_2(pointerScope)
                        val onPress = p2 as Function3<*, *, *, *>?
                        val onTap = p3 as Function1<*, *>?
                        val gesture = o2_2(scope, pressScope, onPress, onTap, null)
                        label = 1
                        if (u2_2.e(pointerScope, gesture, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> o.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            // Case 17 repeats while wf.x_2.p is true for the scope's n(): it takes state.a as
            // pending, receives an event from state.f through c, and handles the pair with
            // s1.y2_2.c. It sets state.g to null on every exit, including failures.
            17 -> {
                val state = p3 as s1.y2_2
                val scope: u_2
                when (label) {
                    0 -> {
                        o.getOrThrow()
                        scope = p2 as u_2
                    }
                    // Resuming from the receive restores pending and the owner from p1 and p0,
                    // which were saved before c(this), and then handles the event that just
                    // arrived.
                    1 -> {
                        val pending = p1 as i2_2
                        val owner = p0 as s1.y2_2
                        scope = p2 as u_2
                        try {
                            val event = o.getOrThrow() as w2_2
                            // The slots are cleared before the handler call, leaving only the
                            // scope needed by the loop check after label 2.
                            p2 = scope
                            p0 = null
                            p1 = null
                            label = 2
                            if (s1.y2_2.c(owner, pending, event, this) === suspended) {
                                return suspended
                            }
                        } catch (error: Throwable) {
                            state.g = null
                            throw error
                        }
                    }
                    2 -> {
                        scope = p2 as u_2
                        try {
                            o.getOrThrow()
                        } catch (error: Throwable) {
                            state.g = null
                            throw error
                        }
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                try {
                    while (wf.x_2.p(scope.n())) {
                        val pending = state.a
                        val channel = state.f
                        p2 = scope
                        p0 = state
                        p1 = pending
                        label = 1
                        // If c returns without suspending, the event is handled in the same pass,
                        // with no round trip through label 1.
                        val received = channel.c(this)
                        if (received === suspended) {
                            return suspended
                        }
                        val event = received as w2_2
                        p2 = scope
                        p0 = null
                        p1 = null
                        label = 2
                        if (s1.y2_2.c(state, pending, event, this) === suspended) {
                            return suspended
                        }
                    }
                } catch (error: Throwable) {
                    state.g = null
                    throw error
                }
                // A normal exit, when the loop condition becomes false, also clears g, matching
                // the failure paths.
                state.g = null
                return Unit
            }
            // Case 18 converts the Rect in p2 into a j5.k_2 with the same left, top, right and
            // bottom values, passes it with the session to s4.c_2.a, and hands the converted
            // result to the Consumer in p3.
            18 -> {
                val captured: Any?
                when (label) {
                    0 -> {
                        o.getOrThrow()
                        val scrollCapture = p0 as s4.c_2
                        val session = p1 as ScrollCaptureSession
                        val bounds = p2 as Rect
                        val left = bounds.left
                        val top = bounds.top
                        val right = bounds.right
                        val bottom = bounds.bottom
                        val rect = j5.k_2(left, top, right, bottom)
                        label = 1
                        captured = s4.c_2.a(scrollCapture, session, rect, this)
                        if (captured === suspended) {
                            return suspended
                        }
                    }
                    1 -> captured = o.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val rect = captured as j5.k_2
                (p3 as Consumer<Any?>).accept(s3.c0_2.y(rect))
                return Unit
            }
            // Case 19 waits through wf.x_2.g with 300L and then does exactly one step. If the
            // counter is positive it is decremented; otherwise c() is called on the navigation
            // object and a route is chosen from the two flags in p2 and p3.
            19 -> {
                val navController = p0 as a0_2
                val countdown = p1 as MutableState<Int>
                when (label) {
                    0 -> {
                        o.getOrThrow()
                        label = 1
                        if (wf.x_2.g(300L, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> o.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // For example, a count of 3 becomes 2 on this run. Navigation happens only on a
                // run that finds the count at 0 or below.
                if ((countdown.value as Number).toInt() > 0) {
                    val remaining = (countdown.value as Number).toInt()
                    countdown.value = remaining - 1
                } else {
                    navController.c()
                    // If p2 is false the route is app/Guide. If p2 and p3 are both true it is
                    // app/Main/0, and if p2 is true but p3 is false it is login/login.
                    if ((p2 as State<*>).value as Boolean) {
                        if ((p3 as State<*>).value as Boolean) {
                            a0_2.b(navController, "app/Main/0")
                        } else {
                            a0_2.b(navController, "login/login")
                        }
                    } else {
                        a0_2.b(navController, "app/Guide")
                    }
                }
                return Unit
            }
            // Case 20 reacts to one command whose ordinal is read from p0. Ordinal 0 collects the
            // upstream into the shared object, ordinal 1 does nothing, and ordinal 2 passes the
            // initial value in p3 to h(null, ...). Any other ordinal throws
            // androidx.fragment.app.i0_2.
            20 -> {
                val shared = p2 as t0_2
                when (label) {
                    0 -> {
                        o.getOrThrow()
                        val ordinal = (p0 as zf.m0).ordinal
                        if (ordinal != 0) {
                            if (ordinal != 1) {
                                if (ordinal != 2) {
                                    throw androidx.fragment.app.i0_2()
                                }
                                val initialValue = p3 as Float?
                                if ((initialValue as Any?) === k0_2.a) {
                                    throw UnsupportedOperationException("MutableStateFlow.resetReplayCache is not supported")
                                }
                                shared.h(null, initialValue)
                            }
                        } else {
                            // Label 1 is set only on this path, because only collect can suspend
                            // here.
                            val upstream = p1 as h_2
                            label = 1
                            if (upstream.collect(shared, this) === suspended) {
                                return suspended
                            }
                        }
                    }
                    1 -> o.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            else -> {
                // The default case chooses how to feed the shared object from the upstream based
                // on the value in p0. n0_2.a collects at once. n0_2.b waits through k0_2.k on the
                // shared object's f() and then collects. Any other value turns commands into a
                // flow and runs a case-20 coroutine for each command.
                val upstream = p1 as h_2
                val shared = p2 as t0_2
                when (label) {
                    0 -> {
                        o.getOrThrow()
                        val started = p0 as q0_2
                        if (started === n0_2.a) {
                            label = 1
                            if (upstream.collect(shared, this) === suspended) {
                                return suspended
                            }
                            return Unit
                        }
                        if (started !== n0_2.b) {
                            val subscriptionCount = shared.f()
                            val commands = p0_2(started, null)
                            // The command flow built from p0_2 is combined with the shared
                            // object's f(); it receives EmptyCoroutineContext, -2 and
                            // yf.a_2.SUSPEND.
                            val channelFlow = ag.l_2(commands, subscriptionCount, EmptyCoroutineContext, -2, yf.a_2.SUSPEND)
                            val distinct = c2(2, null, 3)
                            val flow = k0_2.h(k0_2.h(zf.q_2(channelFlow, distinct)))
                            val initialValue = p3 as Float?
                            val onCommand = LoginCoroutine(upstream, shared, initialValue, null, 20)
                            label = 4
                            if (k0_2.g(flow, onCommand, this) === suspended) {
                                return suspended
                            }
                            return Unit
                        }
                        val subscriptionCount = shared.f()
                        val predicate = ga.b_2(2, null, 5)
                        label = 2
                        if (k0_2.k(subscriptionCount, predicate, this) === suspended) {
                            return suspended
                        }
                    }
                    // Labels 1, 3 and 4 each resume a final collect or handler run, so resuming
                    // any of them ends the coroutine.
                    1, 3, 4 -> {
                        o.getOrThrow()
                        return Unit
                    }
                    // Label 2 resumes after the wait on f(); control then falls through to the
                    // collect below.
                    2 -> o.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // This collect is reached only after the wait has finished, whether it suspended
                // or returned at once.
                label = 3
                if (upstream.collect(shared, this) === suspended) {
                    return suspended
                }
                return Unit
            }
        }
    }

    // Starts a suspending call with this coroutine as its continuation
    private fun callSuspend(block: suspend () -> Any?): Any? = block.startCoroutineUninterceptedOrReturn(this)
}
