/*
 * Runs one of seven small suspend actions chosen by caseIndex, each taking its inputs from
 * receiver, first and second. create copies the task for a new run, carrying caseIndex and the
 * captured values across. invoke calls create and then runs invokeSuspend straight away. Every
 * branch first passes the resumed result to AppUtils.checkResult, then updates preferences,
 * Compose state, navigation or the web view's file callback.
 */
package app.tasks

import android.net.Uri
import android.text.TextUtils
import android.webkit.ValueCallback
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import base.Unit
import com.blankj.utilcode.util.UriUtils
import context.Continuation
import control.ScreenController
import coroutines.CoroutineHelper
import coroutines.CoroutineScope
import app.functions.OneArgFunction
import app.functions.TwoArgFunction
import app.account.ui.NavigationHandler
import app.http.HttpInit
import java.io.File
import lambdas.SuspendLambda
import navhost.ComposableNavigator
import navigation.NavBackStackRecord
import navigation.NavController
import navigation.Navigator
import view.mapping.Preferences
import view.mapping.PreferencesKey
import screen.ScreenLaunchBlock
import screen.ScreenView
import app.home2.AppStartupTask
import app.core.AppUtils
import app.web.WebViewModel
import app.galletra.WebNavigator

/**
 * receiver is a var because cases 0 and 2 receive it from create's value argument rather than from
 * a constructor.
 */
class SuspendActionTask : SuspendLambda, TwoArgFunction<Any?, Any?, Any?> {
    val caseIndex: Int
    val first: Any?
    val second: Any?
    var receiver: Any? = null

    constructor(first: Any?, second: Any?, completion: Continuation<Any>?, caseIndex: Int) : super(2, completion) {
        this.caseIndex = caseIndex
        this.first = first
        this.second = second
    }

    constructor(receiver: Any?, first: Any?, second: Any?, completion: Continuation<Any>?, caseIndex: Int) : super(2, completion) {
        this.caseIndex = caseIndex
        this.receiver = receiver
        this.first = first
        this.second = second
    }

    /**
     * Case 4 constructor: first holds the chosen path, receiver the WebViewModel, and second the
     * state carrying the file callback.
     */
    constructor(path: String?, viewModel: WebViewModel, callback: State<*>, completion: Continuation<Any>?) : super(2, completion) {
        caseIndex = 4
        first = path
        receiver = viewModel
        second = callback
    }

    /**
     * For cases 0 and 2, value becomes the new task's receiver. The other cases keep the stored
     * receiver and ignore value, and any caseIndex above 5 is rebuilt as 6.
     */
    override fun create(value: Any?, completion: Continuation<Any>?): Continuation<Any> {
        return when (caseIndex) {
            0 -> {
                val task = SuspendActionTask(first, second, completion, 0)
                task.receiver = value
                task
            }

            1 -> SuspendActionTask(receiver, first, second, completion, 1)

            2 -> {
                val task = SuspendActionTask(first, second, completion, 2)
                task.receiver = value
                task
            }

            3 -> SuspendActionTask(receiver, first, second, completion, 3)

            4 -> SuspendActionTask(first as String?, receiver as WebViewModel, second as State<*>, completion)

            5 -> SuspendActionTask(receiver, first, second, completion, 5)

            else -> SuspendActionTask(receiver, first, second, completion, 6)
        }
    }

    /**
     * Only case 2 returns invokeSuspend's result. Every other case returns Unit whatever
     * invokeSuspend returned.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val task = create(p1, p2 as Continuation<Any>?) as SuspendActionTask
        if (caseIndex == 2) {
            return task.invokeSuspend(Unit)
        }
        task.invokeSuspend(Unit)
        return Unit
    }

    override fun invokeSuspend(result: Any): Any {
        return when (caseIndex) {
            0 -> {
                val preferences = receiver as Preferences
                AppUtils.checkResult(result)
                // first names the key and second is the stored value; both must be non-null
                // Strings, or the casts throw.
                val key = PreferencesKey(first as String)
                preferences.put(key, second as String)
                Unit
            }

            1 -> {
                AppUtils.checkResult(result)
                val value = second as MutableState<String?>
                // The state value is cast to a non-null String, so a null value throws before the
                // callback runs and before the flag is set to false.
                val valueNonNull = value.value as String
                (receiver as OneArgFunction<String, *>).invoke(valueNonNull)
                (first as MutableState<Boolean>).value = false
                Unit
            }

            2 -> {
                AppUtils.checkResult(result)

                val webView = receiver as CoroutineScope
                val preferences = first as ScreenController
                val view = second as ScreenView

                // Two ScreenLaunchBlocks that differ only by 1 and 2 are launched in the same
                // scope. This branch yields the second launch's return value.
                CoroutineHelper.launch(webView, null, ScreenLaunchBlock(preferences, view, null, 1), 1)
                CoroutineHelper.launch(webView, null, ScreenLaunchBlock(preferences, view, null, 2), 1)
            }

            3 -> {
                AppUtils.checkResult(result)
                // Navigation runs before navigationRequest is cleared, so if open throws, the
                // request stays set.
                WebNavigator.open(receiver as NavController, (second as State<*>).value as String?, 56)
                (first as WebViewModel).navigationRequest.setValue(null)
                Unit
            }

            4 -> {
                val callback = second as State<ValueCallback<Array<Uri>>?>
                AppUtils.checkResult(result)
                val value = first as String?
                if (value == null) {
                    callback.value?.onReceiveValue(null)
                } else {
                    callback.value?.onReceiveValue(
                        arrayOf(UriUtils.file2Uri(File(value))),
                    )
                }
                (receiver as WebViewModel).fileChooserRequest.setValue(null)
                Unit
            }

            5 -> {
                AppUtils.checkResult(result)
                val value = (receiver as MutableState<Set<NavBackStackRecord?>?>).value as Set<NavBackStackRecord?>
                val navController: Navigator = first as ComposableNavigator
                val list = second as SnapshotStateList<NavBackStackRecord?>
                // A record is marked complete only when it appears neither on the navigator's back
                // stack nor in the list held in second. Records present in either are left alone.
                for (navBackStackRecord in value) {
                    if (!(navController.navigatorState().backStack.stateFlow.value as List<*>).contains(navBackStackRecord) && !list.contains(navBackStackRecord)) {
                        navController.navigatorState().markComplete(navBackStackRecord)
                    }
                }
                Unit
            }

            else -> {
                AppUtils.checkResult(result)
                // Only a non-empty first value triggers this: user info is reset, AppStartupTask
                // is launched in the receiver scope, and navigation goes to login/login. An empty
                // or null value does nothing.
                if (!TextUtils.isEmpty((first as MutableState<*>).value as String?)) {
                    val userInfo = HttpInit.userInfo
                    userInfo.updateState(null, "")
                    CoroutineHelper.launch(receiver as CoroutineScope, null, AppStartupTask(2, null, 4), 3)
                    val navController = second as NavController
                    navController.navigate("login/login", NavigationHandler(navController, 10))
                }
                Unit
            }
        }
    }
}
