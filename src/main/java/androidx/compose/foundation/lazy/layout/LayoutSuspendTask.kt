/*
 * Runs one of several unrelated coroutine bodies inside a single suspend-lambda class, chosen by
 * the case index fixed at construction. A caller builds an instance holding a payload object, and
 * invoke (or create followed by invokeSuspend) clones it with a fresh completion and starts the
 * chosen body. Each body is a resumable state machine: before every suspending call it stores the
 * next resume point in label, and when the callee later resumes the coroutine, invokeSuspend
 * re-enters the same case and jumps to that point using the incoming result. The payload and label
 * fields are the only state carried between suspensions, so a body must set label before the
 * suspending call it belongs to. The bodies include animations, HTTP and user-data loading into
 * view-model state, frame and wake-up loops, and jumping a list or grid to an item index.
 */
package androidx.compose.foundation.lazy.layout

import app.action.ResetPsdHost
import app.agent.CollectorBlock
import android.webkit.WebView
import androidx.compose.runtime.FrameCallbackWrapper
import androidx.compose.runtime.FrameClocks
import androidx.lifecycle.SuspendBlock
import app.capture.SortComparator
import com.google.gson.JsonObject
import com.zx.common.bean.AboutUsInfo
import com.zx.common.bean.AgentLoginResult
import com.zx.double_recording.bean.PreviewData
import app.camera.util.CameraHelper
import ee.AgentStore
import ef.SuspendLambda
import f4.PointerInputNode
import app.login.ResetPsdStatusKt
import he.PreviewViewModel
import ka.AccountViewModel
import ka.AnimationFrameBlock
import kotlin.jvm.internal.Ref
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import app.startup.StartupSuspendTask
import app.functions.Function1
import app.functions.Function2
import o0.BringIntoViewKt
import face.control.AnimState
import face.control.Animations
import face.control.FloatAnimatable
import face.control.FrameAction
import face.control.TransitionState
import app.web2.WebScreenKt
import pb.PrefStore
import q1.FrameLoopNode
import q1.FrameTargetImpl
import q1.IndicationNode
import q1.ScrollNode
import q2.EventLoopBlock
import r2.OffsetHolder
import rxhttp.toAwait
import rxhttp.wrapper.param.BaseRxHttp
import rxhttp.wrapper.param.RxHttp
import app.core.AppUtils
import s1.ChannelOwner
import s1.ScrollOwner
import wf.CoroutineHelper
import wf.CoroutineScope
import app.flow.FlowOps
import app.flow.StateFlowKt
import df.CoroutineSingletons
import context.Continuation
import ye.Unit
import y1.ListScrollState
import y9.SplashViewModel
import z1.GridScrollState
import app.agent3.PageNavigator
import app.evretro.GroupHolder
import app.evretro.TaggedHolder

/**
 * Suspend lambda body shared by several callers; [caseIndex] selects which body runs.
 */
class LayoutSuspendTask : SuspendLambda, Function2<Any?, Any?, Any?> {

    /**
     * Fixed for the life of the instance and read by create, invoke and invokeSuspend; every value
     * not matched from 0 to 19 falls into the GridScrollState branch, the same as 20.
     */
    val caseIndex: Int

    /**
     * Value captured by the active case.
     */
    var payload: Any? = null

    /**
     * Resume point of the state machine; cases 18 and 20 also keep the target item index here.
     */
    var label: Int = 0

    /**
     * Always produces a case-16 instance; its payload starts null and is only filled in by create,
     * which stores the value passed there (the scope the frame loop polls).
     */
    constructor(arity: Int, completion: Continuation<Any?>?) : super(arity, completion) {
        caseIndex = 16
    }

    /**
     * General constructor used by most cases; arity is fixed at 2 to match the two-argument
     * invoke.
     */
    constructor(payload: Any?, completion: Continuation<Any?>?, caseIndex: Int) : super(2, completion) {
        this.caseIndex = caseIndex
        this.payload = payload
    }

    /**
     * Case-8 constructor: keeps the one-argument function so the body can call it with this
     * continuation.
     */
    constructor(block: Function1<Any?, Any?>, completion: Continuation<Any?>?) : super(2, completion) {
        caseIndex = 8
        payload = block
    }

    /**
     * Used by the scroll cases 18 and 20, whose bodies never suspend, so label is free to carry
     * the target item index instead of a resume point.
     */
    constructor(owner: ScrollOwner, index: Int, completion: Continuation<Any?>?, caseIndex: Int) : super(2, completion) {
        this.caseIndex = caseIndex
        payload = owner
        label = index
    }

    /**
     * Clones this instance for one run with the given completion, so each run starts its state
     * machine at label 0; the payload is cast back to the type its case expects, so a payload of
     * the wrong type throws ClassCastException here.
     */
    override fun create(value: Any?, completion: Continuation<Any?>): Continuation<*> {
        val child: LayoutSuspendTask = when (caseIndex) {
            0 -> LayoutSuspendTask(payload as TaggedHolder, completion, 0)
            1 -> LayoutSuspendTask(payload as PreviewViewModel, completion, 1)
            2 -> LayoutSuspendTask(payload as GroupHolder, completion, 2)
            3 -> LayoutSuspendTask(payload as PointerInputNode, completion, 3)
            4 -> LayoutSuspendTask(payload as ResetPsdHost, completion, 4)
            5 -> LayoutSuspendTask(payload as AccountViewModel, completion, 5)
            6 -> LayoutSuspendTask(payload as PageNavigator, completion, 6)
            7 -> LayoutSuspendTask(payload as TransitionState, completion, 7)
            8 -> LayoutSuspendTask(payload as Function1<Any?, Any?>, completion)
            9 -> LayoutSuspendTask(payload as IndicationNode, completion, 9)
            10 -> LayoutSuspendTask(payload as ScrollNode, completion, 10)
            11 -> LayoutSuspendTask(payload as FrameLoopNode, completion, 11)
            12 -> LayoutSuspendTask(payload as OffsetHolder, completion, 12)
            13 -> LayoutSuspendTask(payload as FloatAnimatable, completion, 13)
            14 -> LayoutSuspendTask(payload as StartupSuspendTask, completion, 14)
            15 -> LayoutSuspendTask(payload as ChannelOwner, completion, 15)
            // Case 16 is the only one that takes the incoming value as its payload instead of
            // carrying over the current payload.
            16 -> {
                val t = LayoutSuspendTask(2, completion)
                t.payload = value
                t
            }
            17 -> LayoutSuspendTask(payload as WebView, completion, 17)
            // label is copied as the item index, not as a resume point; the else branch does the
            // same for the grid case.
            18 -> LayoutSuspendTask(payload as ListScrollState, label, completion, 18)
            19 -> LayoutSuspendTask(payload as SplashViewModel, completion, 19)
            else -> LayoutSuspendTask(payload as GridScrollState, label, completion, 20)
        }
        return child
    }

    /**
     * Starts one run: most cases cast the first argument to CoroutineScope, clone through create
     * and run the body with Unit as the initial result, returning either the body's value or the
     * suspension marker.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (caseIndex) {
            0 -> (create(p1 as CoroutineScope, p2 as Continuation<Any?>) as LayoutSuspendTask).invokeSuspend(Unit)
            // Case 1 builds the clone directly from the current payload and does not read the
            // first argument.
            1 -> LayoutSuspendTask(payload as PreviewViewModel, p2 as Continuation<Any?>, 1).invokeSuspend(Unit)
            2 -> (create(p1 as CoroutineScope, p2 as Continuation<Any?>) as LayoutSuspendTask).invokeSuspend(Unit)
            3 -> (create(p1 as CoroutineScope, p2 as Continuation<Any?>) as LayoutSuspendTask).invokeSuspend(Unit)
            4 -> (create(p1 as CoroutineScope, p2 as Continuation<Any?>) as LayoutSuspendTask).invokeSuspend(Unit)
            5 -> (create(p1 as CoroutineScope, p2 as Continuation<Any?>) as LayoutSuspendTask).invokeSuspend(Unit)
            6 -> (create(p1 as CoroutineScope, p2 as Continuation<Any?>) as LayoutSuspendTask).invokeSuspend(Unit)
            7 -> (create(p1 as CoroutineScope, p2 as Continuation<Any?>) as LayoutSuspendTask).invokeSuspend(Unit)
            8 -> (create(p1 as CoroutineScope, p2 as Continuation<Any?>) as LayoutSuspendTask).invokeSuspend(Unit)
            9 -> (create(p1 as CoroutineScope, p2 as Continuation<Any?>) as LayoutSuspendTask).invokeSuspend(Unit)
            10 -> (create(p1 as CoroutineScope, p2 as Continuation<Any?>) as LayoutSuspendTask).invokeSuspend(Unit)
            // Case 11 reports suspension to its caller whatever the body returns; the body itself
            // only leaves by returning the suspension marker or by throwing.
            11 -> {
                (create(p1 as CoroutineScope, p2 as Continuation<Any?>) as LayoutSuspendTask).invokeSuspend(Unit)
                CoroutineSingletons.COROUTINE_SUSPENDED
            }
            12 -> (create(p1 as CoroutineScope, p2 as Continuation<Any?>) as LayoutSuspendTask).invokeSuspend(Unit)
            13 -> (create(p1 as CoroutineScope, p2 as Continuation<Any?>) as LayoutSuspendTask).invokeSuspend(Unit)
            14 -> (create(p1 as CoroutineScope, p2 as Continuation<Any?>) as LayoutSuspendTask).invokeSuspend(Unit)
            15 -> (create(p1 as CoroutineScope, p2 as Continuation<Any?>) as LayoutSuspendTask).invokeSuspend(Unit)
            16 -> (create(p1 as CoroutineScope, p2 as Continuation<Any?>) as LayoutSuspendTask).invokeSuspend(Unit)
            17 -> (create(p1 as CoroutineScope, p2 as Continuation<Any?>) as LayoutSuspendTask).invokeSuspend(Unit)
            // The scroll cases pass the first argument to create without a cast, run the body
            // synchronously and hand back Unit.
            18 -> {
                val task = create(p1, p2 as Continuation<Any?>) as LayoutSuspendTask
                task.invokeSuspend(Unit)
                Unit
            }
            19 -> (create(p1 as CoroutineScope, p2 as Continuation<Any?>) as LayoutSuspendTask).invokeSuspend(Unit)
            else -> {
                val task = create(p1, p2 as Continuation<Any?>) as LayoutSuspendTask
                task.invokeSuspend(Unit)
                Unit
            }
        }
    }

    /**
     * Drives the body selected by caseIndex; label says where to resume, and result holds the
     * value or failure delivered by the last suspending call. Each branch passes result through
     * AppUtils.throwIfFailure on entry before using it, and a label outside the ones a branch
     * knows throws IllegalStateException.
     */
    override fun invokeSuspend(result: Any?): Any? {
        val coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED
        val unitValue: Any? = Unit

        when (caseIndex) {
            0 -> {
                when (label) {
                    0 -> {
                        AppUtils.throwIfFailure(result)
                        // The animation target is taken from the holder's extra object, which must
                        // be an AnimState.
                        val animState = (payload as TaggedHolder).extra as AnimState
                        val noCorrection: Float = 0.0f
                        // Builds the spring used to drive the state to the zero target below.
                        val spec = Animations.springOf(0.0f, 400.0f, 0.5f, 1)
                        // Setting label to 1 before the call means a resumed run lands in the
                        // branch that only checks result and finishes.
                        label = 1
                        if (Animations.animateTo(animState, noCorrection, spec, true, AnimationFrameBlock(18), this) === coroutineSuspended) {
                            return coroutineSuspended
                        }
                    }
                    1 -> {
                        AppUtils.throwIfFailure(result)
                    }
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                }
                return unitValue
            }
            1 -> {
                // On resume at label 1, result already holds the parsed response, so the request
                // is not sent again.
                val loaded: Any? = when (label) {
                    1 -> {
                        AppUtils.throwIfFailure(result)
                        result
                    }
                    0 -> {
                        AppUtils.throwIfFailure(result)
                        label = 1
                        // GET request carrying the current agent number from AgentStore as the
                        // agentNo query parameter.
                        val request = RxHttp.get("agent/agentWillFace/signPre")
                            .addQuery("agentNo", AgentStore.agentNo)
                        // The parser is built from the reified PreviewData type so the response
                        // body is decoded into that class.
                        val parser = BaseRxHttp.wrapResponseParser<PreviewData>(typeOf<PreviewData>().javaType)
                        val response = request.toAwait(parser).await(this)
                        if (response === coroutineSuspended) return coroutineSuspended
                        response
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // A null response leaves previewState unchanged; only a non-null PreviewData is
                // published.
                val preview = loaded as PreviewData?
                if (preview != null) {
                    val state = (payload as PreviewViewModel).previewState
                    state.setValue(null, preview)
                }
                return unitValue
            }
            2 -> {
                when (label) {
                    0 -> {
                        AppUtils.throwIfFailure(result)
                        val holder = payload as GroupHolder
                        label = 1
                        // Runs the block built from the holder through
                        // CoroutineHelper.coroutineScope and resumes at label 1 once that call
                        // resumes this coroutine.
                        if (CoroutineHelper.coroutineScope(SuspendBlock(holder, null, 9), this) === coroutineSuspended) {
                            return coroutineSuspended
                        }
                    }
                    1 -> {
                        AppUtils.throwIfFailure(result)
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return unitValue
            }
            3 -> {
                val node = payload as PointerInputNode
                when (label) {
                    0 -> {
                        AppUtils.throwIfFailure(result)
                        val handler = node.handler
                        // This branch only sets label 2, while resumption accepts both 1 and 2 and
                        // treats them the same.
                        label = 2
                        // The node's handler is called with the node itself and this continuation.
                        if (handler.invoke(node, this) === coroutineSuspended) {
                            return coroutineSuspended
                        }
                    }
                    1, 2 -> {
                        AppUtils.throwIfFailure(result)
                    }
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                }
                return unitValue
            }
            4 -> {
                when (label) {
                    0 -> {
                        AppUtils.throwIfFailure(result)
                        label = 1
                        val host = payload as ResetPsdHost
                        // The status fetch's return value is not used; only its completion matters
                        // before the body returns Unit.
                        val outcome = ResetPsdStatusKt.fetchResetStatus(host, this)
                        if (outcome === coroutineSuspended) return coroutineSuspended
                    }
                    1 -> {
                        AppUtils.throwIfFailure(result)
                    }
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                }
                return unitValue
            }
            5 -> {
                // Case 5 has two suspension points: label 1 resumes after the user lookup, label 2
                // after the account-map lookup.
                val viewModel = payload as AccountViewModel
                val accountMap: Any?
                if (label == 2) {
                    AppUtils.throwIfFailure(result)
                    accountMap = result
                } else {
                    val userResult: Any?
                    when (label) {
                        0 -> {
                            AppUtils.throwIfFailure(result)
                            label = 1
                            userResult = CameraHelper.getUser(this)
                            if (userResult === coroutineSuspended) return coroutineSuspended
                        }
                        1 -> {
                            AppUtils.throwIfFailure(result)
                            userResult = result
                        }
                        else -> {
                            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        }
                    }
                    // Example: with a null user, currentUser and userName stay as they were, but
                    // the account map is still loaded.
                    val loginResult = userResult as AgentLoginResult?
                    if (loginResult != null) {
                        viewModel.currentUser.setValue(null, loginResult)
                        viewModel.userName.set(loginResult.username)
                    }
                    // label is set to 2 before the second call so a resumed run skips the user
                    // step instead of repeating it.
                    label = 2
                    accountMap = CameraHelper.getAccountMap(this)
                    if (accountMap === coroutineSuspended) return coroutineSuspended
                }
                // Only the map values are kept, collected in the map's iteration order and then
                // sorted with SortComparator(3) before being published.
                val map = accountMap as Map<*, *>
                val list = ArrayList<Any?>()
                for (entry in map.entries) {
                    list.add(entry.value)
                }
                val sorted = list.sortedWith(SortComparator(3))
                viewModel.accounts.setValue(null, sorted)
                return unitValue
            }
            6 -> {
                val loaded: Any? = when (label) {
                    0 -> {
                        AppUtils.throwIfFailure(result)
                        label = 1
                        // On resume at label 1, result holds the loaded info, so getAboutUsInfo
                        // runs at most once per run.
                        val info = CameraHelper.getAboutUsInfo(this)
                        if (info === coroutineSuspended) return coroutineSuspended
                        info
                    }
                    1 -> {
                        AppUtils.throwIfFailure(result)
                        result
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // A null AboutUsInfo leaves aboutInfo unchanged.
                val info = loaded as AboutUsInfo?
                if (info != null) {
                    val navigator = payload as PageNavigator
                    navigator.aboutInfo.setValue(null, info)
                }
                return unitValue
            }
            7 -> {
                when (label) {
                    0 -> {
                        AppUtils.throwIfFailure(result)
                        val src = payload as TransitionState
                        label = 1
                        // The body finishes with Unit once awaitSettled returns or resumes; its
                        // value is not used.
                        val waitResult = TransitionState.awaitSettled(src, this)
                        if (waitResult === coroutineSuspended) return coroutineSuspended
                    }
                    1 -> {
                        AppUtils.throwIfFailure(result)
                    }
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                }
                return unitValue
            }
            8 -> {
                when (label) {
                    0 -> {
                        AppUtils.throwIfFailure(result)
                        // The stored function is called with this continuation as its only
                        // argument, letting it suspend as part of this coroutine.
                        val operation = payload as Function1<Any?, Any?>
                        label = 1
                        val stepResult = operation.invoke(this)
                        if (stepResult === coroutineSuspended) return coroutineSuspended
                    }
                    1 -> {
                        AppUtils.throwIfFailure(result)
                    }
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                }
                return unitValue
            }
            9 -> {
                when (label) {
                    0 -> {
                        AppUtils.throwIfFailure(result)
                        // The three ref cells are shared with the collector block so values it
                        // stores persist across emitted interactions.
                        val first = Ref.ObjectRef<Any?>()
                        val second = Ref.ObjectRef<Any?>()
                        val third = Ref.ObjectRef<Any?>()
                        val node = payload as IndicationNode
                        val interactions = node.source.interactions
                        val collector = CollectorBlock(first, second, third, node, 2)
                        label = 1
                        // Collecting never completes normally, so this always reports suspension.
                        StateFlowKt.collectFlowWith(interactions, collector, this)
                        // label is already 1, so if the collection ever resumes this coroutine the
                        // label-1 branch checks result and returns Unit.
                        return coroutineSuspended
                    }
                    1 -> {
                        AppUtils.throwIfFailure(result)
                    }
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                }
                return unitValue
            }
            10 -> {
                when (label) {
                    0 -> {
                        AppUtils.throwIfFailure(result)
                        // Passes null as the second argument of bringIntoView and returns Unit
                        // once it completes.
                        val node = payload as ScrollNode
                        label = 1
                        if (BringIntoViewKt.bringIntoView(node, null, this) === coroutineSuspended) {
                            return coroutineSuspended
                        }
                    }
                    1 -> {
                        AppUtils.throwIfFailure(result)
                    }
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                }
                return unitValue
            }
            11 -> {
                // Case 11 loops between frame callbacks and wake-ups: label 1 means a wake-up was
                // just received, label 2 means a frame just arrived.
                val node = payload as FrameLoopNode
                var skipReceive = false
                when (label) {
                    0 -> {
                        AppUtils.throwIfFailure(result)
                    }
                    1 -> {
                        AppUtils.throwIfFailure(result)
                        // Resuming after a wake-up goes straight into the loop, which first waits
                        // for a frame if a target exists.
                        skipReceive = true
                    }
                    2 -> {
                        AppUtils.throwIfFailure(result)
                        // Resuming after a frame: the target is re-read from the node because it
                        // may have been cleared while waiting, and it receives onFrame before the
                        // next wake-up wait.
                        val target = node.frameTarget
                        if (target != null) {
                            (target as FrameTargetImpl).onFrame()
                        }
                    }
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                }
                // On a fresh start or after a frame, the body waits for a wake-up before entering
                // the loop; example: resume at label 2 calls onFrame, then receive, and only then
                // withFrameNanos.
                if (!skipReceive) {
                    val wakeups = node.wakeups
                    if (wakeups != null) {
                        label = 1
                        if (wakeups.receive(this) === coroutineSuspended) {
                            return coroutineSuspended
                        }
                    }
                }
                // Alternates between waiting for a frame and waiting for the next wake-up until suspended.
                while (true) {
                    if (node.frameTarget != null) {
                        val frameAction = FrameAction(18)
                        // label 2 is set before the frame wait so a later resume runs the frame
                        // branch above; label 1 is set before each receive for the wake-up branch.
                        label = 2
                        if (FrameClocks.frameClock(context)
                                .withFrameNanos(FrameCallbackWrapper(0, frameAction), this) === coroutineSuspended) {
                            // Any suspension leaves the loop; the coroutine continues in the
                            // branch matching label when resumed.
                            break
                        }
                        val target = node.frameTarget
                        if (target != null) {
                            (target as FrameTargetImpl).onFrame()
                        }
                    }
                    val wakeups = node.wakeups
                    if (wakeups != null) {
                        label = 1
                        if (wakeups.receive(this) === coroutineSuspended) {
                            break
                        }
                    }
                }
                return coroutineSuspended
            }
            12 -> {
                when (label) {
                    0 -> {
                        AppUtils.throwIfFailure(result)
                        // Animates the holder's offset animatable to 0; the remaining arguments
                        // are passed through unchanged.
                        val offset = (payload as OffsetHolder).offset
                        val target: Float = 0.0f
                        label = 1
                        if (FloatAnimatable.animateToTarget(offset, target, null, null, this, 14) === coroutineSuspended) {
                            return coroutineSuspended
                        }
                    }
                    1 -> {
                        AppUtils.throwIfFailure(result)
                    }
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                }
                return unitValue
            }
            13 -> {
                when (label) {
                    0 -> {
                        AppUtils.throwIfFailure(result)
                        // Same animation as case 12, applied to the payload animatable itself
                        // instead of a holder's field.
                        val operation = payload as FloatAnimatable
                        val target: Float = 0.0f
                        label = 1
                        if (FloatAnimatable.animateToTarget(operation, target, null, null, this, 14) === coroutineSuspended) {
                            return coroutineSuspended
                        }
                    }
                    1 -> {
                        AppUtils.throwIfFailure(result)
                    }
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                }
                return unitValue
            }
            14 -> {
                when (label) {
                    0 -> {
                        AppUtils.throwIfFailure(result)
                        val setup = payload as StartupSuspendTask
                        label = 1
                        // The startup task is called with this continuation, so this run completes
                        // only when it does.
                        if (setup.invoke(this) === coroutineSuspended) {
                            return coroutineSuspended
                        }
                    }
                    1 -> {
                        AppUtils.throwIfFailure(result)
                    }
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                }
                return unitValue
            }
            15 -> {
                when (label) {
                    0 -> {
                        AppUtils.throwIfFailure(result)
                        val events = (payload as ChannelOwner).events
                        label = 1
                        // Runs an event-loop block over the owner's events inside
                        // CoroutineHelper.coroutineScope.
                        val preParkResult = CoroutineHelper.coroutineScope(EventLoopBlock(events, null, 5), this)
                        // Unlike most cases, case 15 returns the block's own result rather than
                        // Unit, both when it finishes at once and when it resumes at label 1.
                        return if (preParkResult === coroutineSuspended) {
                            coroutineSuspended
                        } else {
                            preParkResult
                        }
                    }
                    1 -> {
                        AppUtils.throwIfFailure(result)
                        return result
                    }
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                }
            }
            16 -> {
                val scope: CoroutineScope
                when (label) {
                    0 -> {
                        AppUtils.throwIfFailure(result)
                        // On the first run the scope comes from the payload set by create; on
                        // resume it is read back from the payload, which the loop keeps pointing
                        // at the scope.
                        scope = payload as CoroutineScope
                    }
                    1 -> {
                        scope = payload as CoroutineScope
                        AppUtils.throwIfFailure(result)
                    }
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                }
                // Waits for frames for as long as the scope stays active.
                while (CoroutineHelper.isActive(scope.coroutineContext)) {
                    val frameAction = FrameAction(18)
                    // The scope is stored back into payload before every suspension so the label-1
                    // resume can recover it.
                    payload = scope
                    label = 1
                    // Each pass waits for one frame through the context's frame clock; the loop
                    // ends and returns Unit once the scope is no longer active.
                    if (FrameClocks.frameClock(context).withFrameNanos(frameAction, this) === coroutineSuspended) {
                        return coroutineSuspended
                    }
                }
                return unitValue
            }
            17 -> {
                val loaded: Any?
                when (label) {
                    0 -> {
                        AppUtils.throwIfFailure(result)
                        label = 1
                        // Loads the current user; on resume at label 1 the user arrives in result
                        // instead.
                        loaded = CameraHelper.getUser(this)
                        if (loaded === coroutineSuspended) return coroutineSuspended
                    }
                    1 -> {
                        AppUtils.throwIfFailure(result)
                        loaded = result
                    }
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                }
                val userResult = loaded as AgentLoginResult?
                val isPhone: Boolean? = userResult?.isPhoneLogin
                val target = payload as WebView
                val jsonObject = JsonObject()
                // The flag is wrapped in a one-property JSON object under the key switchAccount.
                jsonObject.addProperty("switchAccount", isPhone)
                val jsonString = jsonObject.toString()
                // The JSON string is passed to the WebView through callH5 under the name
                // getConfingToH5.
                WebScreenKt.callH5(target, "getConfingToH5", jsonString)
                return unitValue
            }
            18 -> {
                // Case 18 never suspends; label holds the target index set at construction, not a
                // resume point.
                AppUtils.throwIfFailure(result)
                val state = payload as ListScrollState
                val index = label
                val position = state.scrollPosition
                // The animator is reset only when the list is not already exactly at the target;
                // example: index 5 with current index 5 and offset 0 skips the reset but still
                // requests the position below.
                if (position.currentIndex() != index || position.currentOffset() != 0) {
                    val animator = state.itemAnimator
                    animator.reset()
                    animator.pendingNode = null
                    val scrollScope = state.scrollScope
                }
                // Requests the target index with offset 0 and clears the last known key, so the
                // next measure places the list at that index.
                position.requestPosition(index, 0)
                position.lastKnownKey = null
                val remeasurement = state.remeasurement
                // When a remeasurement handle is present, it forces a remeasure so the new
                // position is applied; with none, the request waits for the next measure pass.
                if (remeasurement != null) {
                    remeasurement.forceRemeasure()
                }
                return unitValue
            }
            19 -> {
                // Case 19 first reads the stored launch flag, then only when the flag is true
                // loads the user; label 2 resumes after the user lookup.
                val viewModel = payload as SplashViewModel
                val loaded: Any?
                if (label == 2) {
                    AppUtils.throwIfFailure(result)
                    loaded = result
                } else {
                    val flagResult: Any?
                    when (label) {
                        0 -> {
                            AppUtils.throwIfFailure(result)
                            val launchFlow = PrefStore.getFlow(false, "LAUNCH_KEY")
                            label = 1
                            flagResult = FlowOps.first(launchFlow, this)
                            if (flagResult === coroutineSuspended) return coroutineSuspended
                        }
                        1 -> {
                            AppUtils.throwIfFailure(result)
                            flagResult = result
                        }
                        else -> {
                            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        }
                    }
                    // The flag from the first flow value is cast to Boolean and published to
                    // launchFlag before any user lookup.
                    val flag = flagResult as Boolean
                    viewModel.launchFlag.setValue(null, flag)
                    // A false flag ends the run here, so loggedIn is not touched and the user
                    // lookup is skipped.
                    if (!flag) {
                        return unitValue
                    }
                    // label is set to 2 before the lookup so a resumed run skips the flag step.
                    label = 2
                    loaded = CameraHelper.getUser(this)
                    if (loaded === coroutineSuspended) return coroutineSuspended
                }
                // A non-null user sets loggedIn to true; a null user leaves loggedIn as it was
                // rather than setting it false.
                if (loaded as AgentLoginResult? != null) {
                    viewModel.loggedIn.setValue(null, true)
                }
                return unitValue
            }
            else -> {
                // Grid counterpart of case 18, reached for caseIndex 20 and any other unmatched
                // value; label again holds the target index.
                AppUtils.throwIfFailure(result)
                val state = payload as GridScrollState
                val index = label
                val position = state.scrollPosition
                // As in the list case, the item animator is reset only if the grid is not already
                // at the index with offset 0.
                if (position.currentIndex() != index || position.currentOffset() != 0) {
                    val animator = state.itemAnimator
                    animator.reset()
                    animator.pendingNode = null
                    val scrollScope = state.scrollScope
                }
                // The grid is requested at the index with offset 0 and its last known key cleared,
                // followed by a forced remeasure when a remeasurement handle exists.
                position.requestPosition(index, 0)
                position.lastKnownKey = null
                val remeasurement = state.remeasurement
                if (remeasurement != null) {
                    remeasurement.forceRemeasure()
                }
                return unitValue
            }
        }
    }
}
