/*
 * A single no-argument callback that runs one of seventeen numbered actions or a fallback, across
 * login, home, statistics, web page, face-control animation and bottom-sheet screens. The four
 * untyped slots are cast back to concrete types inside each branch, so a caller must put each
 * value in the slot the chosen case reads. A wrong type or order fails with ClassCastException
 * only when the callback is invoked, not when it is built. The secondary constructors shuffle
 * their arguments into those slots, and two of them fix the case code. Many branches update
 * Compose state synchronously and then launch a coroutine or a loading request, so that follow-up
 * work runs after invoke returns.
 */
package app.account.ui

import android.content.Context
import android.util.Log
import android.webkit.WebView
import androidx.compose.foundation.lazy.layout.t0_2
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.x_2
import androidx.lifecycle.viewModelScope
import app.agent.home.StatisticsViewModel
import app.agent3.AgentViewModel
import app.analysis.CollectionAnalysis3
import app.coroutine.JobCompletion
import app.environment.EnvConfig
import app.error.ErrorMapper
import app.face.FaceHost
import app.home2.HomeViewModel
import app.login.ActionLambda
import app.login.model.LoginRequest
import app.login.model.LoginState
import app.login.model.LoginStateHolder
import app.login.model.LoginViewModel
import app.login.result.LoginResultCallback
import app.media.MediaLauncher
import app.navigation.AppNavController
import app.page.NavCallback
import app.request.collectLoadingState
import app.request.requestWithLoading
import app.sync.ContextSyncAction
import widgets.SwitchState
import app.ui.sheet.SheetHolder
import app.ui.sheet.SheetValue
import app.ui.widget.ClearLoginAction
import app.web.ImageSaver
import app.web.PayFlowContinuation
import app.web.RightItem
import app.web.WebViewModel
import app.web2.postScript
import app.galletra.WebNavigator
import com.zx.common.bean.AgentLoginResult
import com.zx.common.bean.CenterItem
import com.zx.common.bean.PhoneLoginData
import com.zx.double_recording.bean.PreviewData
import face.control.FaceControlAnchor
import face.control.FaceControlCallback
import face.control.FaceControlConfig
import face.control.FaceControlDefaults
import face.control.FaceControlJob
import face.control.FaceControlState
import faceauth.faceAuthFlow
import kotlin.jvm.internal.z
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Shared callback whose behaviour is chosen by [switchId]; [field1] to [field4] hold the captured values.
 */
class LoginHandler : () -> Unit {
    /**
     * Untyped capture slots whose meaning depends on the case code; nothing is checked until
     * invoke casts them.
     */
    @JvmField
    val field1: Any?
    @JvmField
    val field2: Any?
    @JvmField
    val field3: Any?
    @JvmField
    val field4: Any?
    @JvmField
    val switchId: Int

    /**
     * Stores the values in the order given; every other constructor delegates here, so this is
     * where slot order is finally settled.
     */
    constructor(
        field1: Any?,
        field2: Any?,
        field3: Any?,
        field4: Any?,
        switchId: Int
    ) {
        this.field1 = field1
        this.field2 = field2
        this.field3 = field3
        this.field4 = field4
        this.switchId = switchId
    }

    /**
     * Reorders the captures: value goes to field1, state to field2, mutableState to field3 and
     * mutableState2 to field4. The case code stays the caller's choice.
     */
    constructor(
        mutableState: MutableState<*>,
        mutableState2: MutableState<*>,
        value: Any?,
        state: State<*>,
        switchId: Int
    ) : this(value, state, mutableState, mutableState2, switchId)

    /**
     * Fixes the code to 11. The launcher goes to field1 and mutableState2 to field2, the state
     * whose non-null value gates the permission request. mutableState goes to field3, which is set
     * to false, and mutableState3 goes to field4, which receives 12.
     */
    constructor(
        mutableState: MutableState<*>,
        mediaLauncher: MediaLauncher,
        mutableState2: MutableState<*>,
        mutableState3: MutableState<*>
    ) : this(mediaLauncher, mutableState2, mutableState, mutableState3, 11)

    /**
     * Fixes the code to 13. The view model goes to field1 and the nav controller to field2.
     * mutableState goes to field3, where case 13 expects the WebView, and state goes to field4,
     * where it expects the current RightItem.
     */
    constructor(
        navController: AppNavController,
        webViewModel: WebViewModel,
        state: State<*>,
        mutableState: MutableState<*>
    ) : this(webViewModel, navController, mutableState, state, 13)

    // Same captures taken in another argument order; the flag only tells the two constructors apart.
    constructor(
        field1: Any?,
        field3: Any?,
        field4: Any?,
        field2: Any?,
        switchId: Int,
        reordered: Boolean
    ) : this(field1, field2, field3, field4, switchId)

    /**
     * Any code outside 0 to 16, negatives included, reaches the final else branch rather than
     * failing.
     */
    override fun invoke() {
        when (this.switchId) {
            0 -> {
                val homeViewModel = field1 as HomeViewModel
                val navController = field2 as AppNavController
                val mutableState = field3 as MutableState<*>
                val mutableState2 = field4 as MutableState<*>
                // Passes the nav controller and both states to CollectionAnalysis3 with code 1 and
                // runs it through the home view model's launchRequest with 3.
                homeViewModel.launchRequest(CollectionAnalysis3(navController, mutableState, mutableState2, 1), 3)
            }
            1 -> {
                val homeViewModel = field1 as HomeViewModel
                val coroutineScope = field2 as CoroutineScope
                val mutableState = field3 as MutableState<Any?>
                val mutableState3 = field4 as SwitchState
                // The refreshing flag is raised before the reload starts, so it is already true
                // when FinishRefreshJob, which receives both the flag and the SwitchState, begins.
                // Case 2 repeats this for statistics with job code 1.
                mutableState.value = true
                homeViewModel.reload()
                coroutineScope.launch(block = FinishRefreshJob(mutableState3, mutableState, null, 0))
            }
            2 -> {
                val statisticsViewModel = field1 as StatisticsViewModel
                val coroutineScope = field2 as CoroutineScope
                val mutableState = field3 as MutableState<Any?>
                val mutableState3 = field4 as SwitchState
                mutableState.value = true
                statisticsViewModel.refresh()
                coroutineScope.launch(block = FinishRefreshJob(mutableState3, mutableState, null, 1))
            }
            3 -> {
                val previewData = field1 as PreviewData
                val navController2 = field2 as AppNavController
                val faceHost2 = field3 as FaceHost
                val context2 = field4 as Context
                // A signed preview navigates straight to the sign route with agentName appended as
                // is; for example, agentName "A1" gives "double_record/sign?name=A1". An unsigned
                // preview runs the face-auth flow inside collectLoadingState, with a NavCallback
                // for navigation afterwards.
                if (previewData.sign) {
                    navController2.navigate("double_record/sign?name=" + previewData.agentName)
                } else {
                    faceHost2.collectLoadingState(
                        { faceAuthFlow(context2, faceHost2, NavCallback(navController2, 1)) }, null, null, ErrorMapper, 14
                    )
                }
            }
            4 -> {
                val loginState = field1 as LoginState
                val phoneLoginData = field2 as PhoneLoginData
                val selectedIndex = field3 as State<*>
                val loginHandler = field4 as LoginHandler
                // Throws NullPointerException if userNameList is null. The selected index is read
                // as a Number and truncated to Int, and an index past the list end throws. A null
                // username or verification code is sent as an empty string.
                val userNameList = phoneLoginData.userNameList!!
                val username = userNameList[(selectedIndex.value as Number).toInt()].username
                // The login result is routed to LoginResultCallback, which wraps the handler from
                // field4 with code 0. The loading indicator comes from loginState.loadingState.
                loginState.requestWithLoading(
                    LoginRequest(
                        username ?: "",
                        phoneLoginData.verificationCode ?: "",
                        phoneLoginData.isAuthLogin,
                        LoginResultCallback(loginHandler, 0),
                        null
                    ), ActionLambda(24), x_2(19), loginState.loadingState, 8
                )
            }
            5 -> {
                val loginViewModel = field1 as LoginViewModel
                val mutableState = field3 as MutableState<Any?>
                val mutableState4 = field2 as MutableState<Any?>
                val mutableState5 = field4 as MutableState<Any?>
                // Clears the flag and both text states synchronously, so the UI resets at once.
                // Only then does ClearLoginAction run in viewModelScope, which lives as long as
                // the view model rather than the composable.
                mutableState.value = false
                mutableState4.value = ""
                mutableState5.value = ""
                loginViewModel.viewModelScope.launch(block = ClearLoginAction(loginViewModel, null, 1))
            }
            6 -> {
                val loginStateHolder = field1 as LoginStateHolder
                val agentLoginResult = field2 as AgentLoginResult
                val mutableState2 = field3 as MutableState<Any?>
                val mutableState5 = field4 as MutableState<Any?>
                // Publishes the chosen account's username to the holder's flow, stores the whole
                // result in field3's state and clears field4's state.
                loginStateHolder.usernameFlow.value = agentLoginResult.username
                mutableState2.value = agentLoginResult
                mutableState5.value = null
            }
            7 -> {
                val agentLoginResult2 = field1 as AgentLoginResult
                val mutableState6 = field3 as MutableState<Any?>
                val mutableState7 = field4 as MutableState<Any?>
                val mutableState8 = field2 as MutableState<Any?>
                // Stores the result, clears field2's state and raises field3's flag, in that
                // order.
                mutableState7.value = agentLoginResult2
                mutableState8.value = null
                mutableState6.value = true
            }
            8 -> {
                val mutableState9 = field3 as MutableState<Any?>
                val state = field4 as State<*>
                val mutableState10 = field1 as MutableState<Any?>
                val state2 = field2 as State<*>
                // A raised flag in field3 is consumed here: it is set back to false and nothing
                // else happens on this call. Otherwise field1's flag goes true only when field4
                // holds a result whose token differs from field2's. For example, tokens "a" and
                // "b" raise it, equal tokens leave it, and a null field2 result counts as
                // different unless the token is also null.
                if (mutableState9.value as Boolean) {
                    mutableState9.value = false
                } else {
                    val agentLoginResult3 = state.value as AgentLoginResult?
                    if (agentLoginResult3 != null && agentLoginResult3.token != (state2.value as AgentLoginResult?)?.token) {
                        mutableState10.value = true
                    }
                }
            }
            9 -> {
                val agentViewModel = field1 as AgentViewModel
                val navController3 = field2 as AppNavController
                // The value in field3 is cast to z as is and passed on with the CenterItem and
                // code 17.
                agentViewModel.launchRequest(CollectionAnalysis3(navController3, field3 as z, field4 as CenterItem, 17), 3)
            }
            10 -> {
                val startValue = field1 as Float
                val animState = field2 as FaceControlState
                val endValue = field3 as Float
                val config = field4 as FaceControlConfig
                // The animation is rebuilt only when either bound changed. Float.equals treats NaN
                // as equal to NaN and 0f as different from -0f. For example, start 0f staying put
                // while end moves from 1f to 2f builds a new FaceControlJob, marks the owner
                // running, clears finished and sets restartPending.
                if (!startValue.equals(animState.startValue) || !endValue.equals(animState.endValue)) {
                    animState.startValue = startValue
                    animState.endValue = endValue
                    animState.animation = FaceControlJob(config, FaceControlDefaults.defaultConverter, startValue, endValue, null)
                    animState.owner.isRunning.value = true
                    animState.finished = false
                    animState.restartPending = true
                }
            }
            11 -> {
                val mutableState11 = field3 as MutableState<Any?>
                val state3 = field2 as State<*>
                val mediaLauncher = field1 as MediaLauncher
                val mutableState12 = field4 as MutableState<Any?>
                Log.d("WebScreen", "\u5f55\u50cf\u5f39\u7a97-\u540c\u610f\uff0c\u542f\u52a8\u6743\u9650\u8bf7\u6c42")
                // Proceeds only when field2's state holds a non-null value. It then stores 12 in
                // field4, sets field3 to false and asks for both camera and audio-recording
                // permissions in one launch; otherwise it only logs a warning.
                if (state3.value != null) {
                    mutableState12.value = 12
                    mutableState11.value = false
                    mediaLauncher.launch(arrayOf("android.permission.CAMERA", "android.permission.RECORD_AUDIO"))
                } else {
                    Log.w("WebScreen", "\u5f55\u50cf\u5f39\u7a97-\u540c\u610f\uff1avalueCallback \u4e3a null\uff0c\u8df3\u8fc7")
                }
            }
            12 -> {
                val webViewModel = field1 as WebViewModel
                val context3 = field2 as Context
                val state4 = field3 as State<*>
                val state5 = field4 as State<*>
                // An empty path does nothing. The boolean in field4's state picks ImageSaver mode
                // 0 or mode 1, each paired with its own ActionLambda and x_2 codes.
                if ((state4.value as String).length > 0) {
                    if (state5.value as Boolean) {
                        webViewModel.collectLoadingState(
                            ImageSaver(context3, state4.value as String, null, 0), ActionLambda(13),
                            x_2(
                                16
                            ), null, 24
                        )
                    } else {
                        webViewModel.collectLoadingState(
                            ImageSaver(
                                context3,
                                state4.value as String,
                                null,
                                1
                            ), ActionLambda(12), x_2(15), null, 24
                        )
                    }
                }
            }
            13 -> {
                val webViewModel2 = field1 as WebViewModel
                val navController4 = field2 as AppNavController
                val mutableState13 = field3 as MutableState<*>
                val localState2 = field4 as State<*>
                // A null item or an unrecognised type falls through to the else branch.
                val rightItem = localState2.value as RightItem?
                when (rightItem?.type) {
                    "new" -> {
                        // Opens the item's URL, or an empty string if it has none, through
                        // WebNavigator with option value 56.
                        val url = (localState2.value as RightItem?)?.url ?: ""
                        WebNavigator.navigateWebUrlDefault(navController4, url, 56)
                    }

                    "onRightClick" -> {
                        // Builds a JSON object such as {"url":"u","title":"t"}, with missing
                        // values sent as empty strings. It is posted to the held WebView as the
                        // onActionButtonClick event.
                        val str = (localState2.value as RightItem?)?.url ?: ""
                        val rightItem4 = localState2.value as RightItem?
                        val json = JSONObject()
                            .put("url", str)
                            .put("title", rightItem4?.title ?: "")
                            .toString()
                        postScript(mutableState13.value as WebView?, "onActionButtonClick", json)
                    }

                    "showTipsIcon" -> {
                        // Sends the same event name as onRightClick, but with an empty payload.
                        postScript(mutableState13.value as WebView?, "onActionButtonClick", "")
                    }

                    else -> {
                        // Marks the session as logged out first, so this happens even when no
                        // WebView is held. If a WebView is present, it loads EnvConfig.webUrl
                        // followed by the item's URL, or the bare base URL when no item or URL
                        // exists.
                        webViewModel2.isLoggedIn.value = false
                        val webView = mutableState13.value as WebView?
                        if (webView != null) {
                            val baseUrl = EnvConfig.webUrl
                            val rightItem2 = localState2.value as RightItem?
                            webView.loadUrl(baseUrl + (rightItem2?.url ?: ""))
                        }
                    }
                }
            }
            14 -> {
                val loadUrl = field1 as SheetHolder
                val fcCallback = field2 as FaceControlAnchor
                val fcState = field3 as FaceControlAnchor
                val cloneState = field4 as FaceControlAnchor
                // Copies the three anchors from field2, field3 and field4 into the expanded,
                // partial and hidden anchor slots of the holder.
                loadUrl.expandedAnchor = fcCallback
                loadUrl.partialAnchor = fcState
                loadUrl.hiddenAnchor = cloneState
            }
            15 -> {
                val sheetHolder = field1 as SheetHolder
                val coroutineScope2 = field2 as CoroutineScope
                val fcCallback = field3 as FaceControlCallback
                val zeroArgFunction = field4 as () -> Any?
                if (sheetHolder.dragState.currentValue.value == SheetValue.Expanded) {
                    if (sheetHolder.dragState.anchors().anchorMap.containsKey(SheetValue.PartiallyExpanded)) {
                        coroutineScope2.launch(block = t0_2(fcCallback, null, 13))
                        coroutineScope2.launch(block = PayFlowContinuation(sheetHolder, null, 1))
                        return
                    }
                }
                coroutineScope2.launch(block = PayFlowContinuation(sheetHolder, null, 2))
                    .invokeOnCompletion(JobCompletion(zeroArgFunction, 1))
            }
            16 -> {
                val mutableState14 = field1 as (Any?) -> Any?
                val mutableState15 = field3 as MutableState<Any?>
                val mutableState16 = field4 as MutableState<Any?>
                val mutableState17 = field2 as State<*>
                // Both flags are cleared before the callback in field1 receives field2's current
                // value, so the callback sees them already false.
                mutableState15.value = false
                mutableState16.value = false
                mutableState14.invoke(mutableState17.value)
            }
            else -> {
                val coroutineScope3 = field1 as CoroutineScope
                val context = field3 as Context
                val lifecycleOwner = field4 as androidx.lifecycle.z
                val navController5 = field2 as AppNavController
                // The fallback for every other code launches ContextSyncAction with the context,
                // the lifecycle owner and the nav controller, using code 7.
                coroutineScope3.launch(block = ContextSyncAction(context, lifecycleOwner, navController5, null, 7))
            }
        }
    }
}
