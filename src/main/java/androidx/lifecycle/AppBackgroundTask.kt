/*
 * Runs one of fifteen numbered suspend bodies, or a fallback for any other index, chosen by
 * caseIndex, each reading its inputs from the untyped receiver and argument fields by casting
 * them. Callers build an instance, then invoke calls create to make a fresh copy bound to the
 * given completion and immediately runs its invokeSuspend with a Unit result. No body calls a
 * suspending function, so each runs start to finish in that single call and its return value is
 * the lambda's result. The bodies share no state beyond the two fields copied into each instance.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package androidx.lifecycle

import app.action.AgentTask
import android.content.Context
import android.net.Uri
import android.util.Base64
import android.util.Log
import android.webkit.WebView
import androidx.compose.runtime.MutableState
import androidx.datastore.preferences.core.MutablePreferences
import androidx.navigation.NavController
import auth.BaseViewModelStub
import bridge.JsBridge
import coil.Coil
import coil.request.ImageRequest
import com.zx.common.bean.TabItem
import com.zx.theme_resource.bean.AppConfigCache
import com.zx.theme_resource.bean.BrandRawData
import device.DeviceHelper
import home.HomeViewModel
import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.FileInputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.io.StringWriter
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CancellationException
import jobs.JobHolder
import json.GsonProvider
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.ThreadState
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import launcher.CallbackTask
import main.NavOptionsConfig
import main.NavigateAction
import main.PushMessageHandler
import observer.ObserverAdapter
import okhttp3.internal.cache.WebViewAction
import org.json.JSONObject
import push.JPushStickyCache
import app.galletra.WebNavigator
import store.StoreData
import store.StoreState
import tasks.RestartJobTask
import theme.ThemeConfigKeys
import app.startup.ThemeConfigRepository
import top.zibin.luban.Luban
import de.UiHelper
import upload.Base64Callback
import web.ViewModelTask
import app.web.WebViewModel

/**
 * Several suspend lambda bodies sharing one class; [caseIndex] selects the body.
 */
class AppBackgroundTask(
    var receiver: Any?,
    val argument: Any?,
    completion: Continuation<Any?>?,
    val caseIndex: Int,
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    /**
     * Leaves receiver null, which suits the bodies that create rebinds to the lambda parameter.
     */
    constructor(argument: Any?, completion: Continuation<Any?>?, caseIndex: Int) :
        this(null, argument, completion, caseIndex)

    /**
     * Sets up body 5: the image path becomes the receiver, the callback becomes the argument, and
     * caseIndex is fixed at 5.
     */
    constructor(path: String, completion: Continuation<Any?>?, callback: Base64Callback) :
        this(path, callback, completion, 5)

    public override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        @Suppress("UNCHECKED_CAST")
        val continuation = completion as Continuation<Any?>
        // These bodies take the lambda parameter as their receiver; the others keep the captured one.
        val task = when (caseIndex) {
            0, 8, 9, 10, 14 -> AppBackgroundTask(value, argument, continuation, caseIndex)
            else -> AppBackgroundTask(receiver, argument, continuation, caseIndex)
        }
        @Suppress("UNCHECKED_CAST")
        return task as Continuation<Unit>
    }

    /**
     * The result parameter is never read, because no body suspends and resumes.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? = when (caseIndex) {
        0 -> {
            val scope = receiver as CoroutineScope
            val lifecycleScope = argument as LifecycleCoroutineScopeImpl
            val lifecycle = lifecycleScope.lifecycle
            // A lifecycle in the DESTROYED state sits below INITIALIZED, so a destroyed owner
            // cancels the scope's job instead of getting the scope registered as an observer.
            if (lifecycle.currentState >= Lifecycle.State.INITIALIZED) {
                lifecycle.addObserver(lifecycleScope)
            } else {
                scope.coroutineContext[Job]?.cancel(null)
            }
            Unit
        }
        1 -> {
            val callback = receiver as (Boolean) -> Unit
            // The callback gets true exactly when the Uri argument is non-null.
            callback((argument as Uri?) != null)
            Unit
        }
        2 -> {
            val context = argument as Context
            // Each tab contributes two URLs, so three tabs enqueue six requests; the body does not
            // wait for any of them to finish.
            val out = ArrayList<String>()
            @Suppress("UNCHECKED_CAST")
            val tabItems = receiver as List<TabItem>
            for (item in tabItems) {
                out.add(item.iconUrl)
                out.add(item.notIconUrl)
            }
            val loader = Coil.imageLoader(context)
            for (url in out) {
                loader.enqueue(ImageRequest.Builder(context).data(url).build())
            }
            Unit
        }
        3 -> {
            run {
                val webViewState = argument as MutableState<WebView?>
                // The token is pushed to the page before the error flag is cleared; a null WebView
                // is passed through to callJs as is.
                JsBridge.callJs(webViewState.value, "getAndroidToken", WebNavigator.token)
            }
            val viewModel = receiver as WebViewModel
            viewModel.hasError.value = null
            Unit
        }
        4 -> {
            val viewModel = receiver as WebViewModel
            val webUrl = argument as String
            val webViewState = viewModel.webView
            val url = WebViewModel.appendAgentNo(webUrl)
            // Cookies are synced on every call, even when the URL is unchanged and no load
            // follows.
            DeviceHelper.syncCookies(url.trim(), hashMapOf("token" to WebNavigator.token))
            // The load happens only when the URL is new and either a page is already showing or
            // the input is not blank. For example, a repeat of the current URL does nothing, and a
            // blank input with no page loaded is skipped.
            if (viewModel.currentUrl != url &&
                (webViewState.value?.url != null || !webUrl.isBlank())
            ) {
                viewModel.currentUrl = url
                val view = webViewState.value
                view?.loadUrl(url)
            }
            Unit
        }
        5 -> {
            run { WebNavigator.loading.value = true }
            val path = receiver as String
            // The compressed file returned by Luban is what gets read, not the original path.
            val file = Luban.with(UiHelper.context()).ignoreBy(100).load(path).get(path)
            val input = FileInputStream(file)
            // The buffer starts at 8192 bytes or the stream's available count, whichever is
            // larger, to avoid early regrowth.
            val output = ByteArrayOutputStream(maxOf(8192, input.available()))
            val buffer = ByteArray(8192)
            var bytesRead = input.read(buffer)
            while (bytesRead >= 0) {
                output.write(buffer, 0, bytesRead)
                bytesRead = input.read(buffer)
            }
            val bytes = output.toByteArray()
            input.close()
            // Flag 2 is Base64.NO_WRAP, so the callback receives one line with no line breaks.
            val base64 = Base64.encodeToString(bytes, 2)
            val cb = argument as Base64Callback
            cb.invoke(base64)
            Unit
        }
        6 -> {
            val model = receiver as AgentTask
            val check = argument as MutableState<String>
            // Only input of at least 11 characters launches the task; a 5-character value such as
            // "12345" just clears the message.
            if (check.value.length >= 11) {
                UiHelper.launchTask(model, ViewModelTask(2, null, 2), null, null, null, 30)
            } else {
                model.message.value = ""
            }
            Unit
        }
        7 -> {
            val url = receiver as String
            val brandName = argument as String
            var connection: HttpURLConnection? = null
            try {
                connection = URL(url).openConnection() as HttpURLConnection
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json; utf-8")
                connection.setRequestProperty("Accept", "application/json")
                connection.connectTimeout = 10000
                connection.readTimeout = 10000

                // The request body has a single field, for example {"projectBrand":"X"} when
                // brandName is "X".
                val body = JSONObject().put("projectBrand", brandName).toString()
                OutputStreamWriter(connection.outputStream, "UTF-8").use { writer ->
                    writer.write(body)
                    writer.flush()
                }

                // Any status other than 200 returns null without reading the response body.
                if (connection.responseCode != 200) {
                    null
                }
                else {
                    val bufferedReader = BufferedReader(InputStreamReader(connection.inputStream, Charsets.UTF_8), 8192)
                    val response = bufferedReader.use { reader ->
                        val textBuilder = StringWriter()
                        val buffer = CharArray(8192)
                        var charsRead = reader.read(buffer)
                        while (charsRead >= 0) {
                            textBuilder.write(buffer, 0, charsRead)
                            charsRead = reader.read(buffer)
                        }
                        textBuilder.toString()
                    }
                    // Only the "data" object is mapped into BrandRawData; a response without it
                    // yields null.
                    val data = JSONObject(response).optJSONObject("data")
                    data?.let { GsonProvider.gson.fromJson(it.toString(), BrandRawData::class.java) } ?: null
                }
            } catch (e: Exception) {
                // Network, JSON and mapping failures all end here, are logged, and return null.
                // The finally block disconnects in every case.
                Log.e("ResourceManager", "fetchBrandDataInternal: failed", e)
                null
            } finally {
                connection?.disconnect()
            }
        }
        8 -> {
            val prefs = receiver as MutablePreferences
            val config = argument as AppConfigCache
            val jsonStr = ThemeConfigRepository.gson.toJson(config)
            // The config JSON and its save time are written in the same preferences edit, so
            // KEY_TIME is the epoch-millisecond string of this write.
            prefs[ThemeConfigKeys.KEY_CONFIG] = jsonStr
            prefs[ThemeConfigKeys.KEY_TIME] = System.currentTimeMillis().toString()
            Unit
        }
        9 -> {
            val coroutineScope = receiver as CoroutineScope
            val holder = argument as JobHolder
            // The slot is cleared before the restart is launched, so the new task receives the job
            // it replaces.
            val previousJob = holder.jobRef.getAndSet(null)
            val jobRef = holder.jobRef
            val newJob = coroutineScope.launch(block = RestartJobTask(previousJob, holder, null, 18))
            // Only succeeds while no other job has been stored in the meantime.
            var stored = true
            // The loop retries only while the slot is still null. If another job was stored in the
            // meantime, the body stops and returns false, leaving that job in place.
            while (!jobRef.compareAndSet(null, newJob)) {
                if (jobRef.get() != null) {
                    stored = false
                    break
                }
            }
            stored
        }
        10 -> {
            val state = receiver as StoreState
            val latest = argument as StoreState
            // The result is true only for a StoreData whose version is not newer than latest, for
            // example 3 against 5 but not 5 against 3. Because of short-circuiting, latest is cast
            // only when state is a StoreData.
            state is StoreData && state.version <= (latest as StoreData).version
        }
        11 -> {
            val viewModel = receiver as BaseViewModelStub
            val webView = argument as WebView
            BaseViewModelStub.launchRequest(viewModel, WebViewAction(16, webView), 3)
            Unit
        }
        12 -> {
            val navController = receiver as NavController
            val hashId = argument as String
            // The hash id is appended to the route, so "abc" navigates to "app/Main/abc".
            navController.navigate("app/Main/" + hashId, NavOptionsConfig(0))
            Unit
        }
        13 -> {
            val liveData = JPushStickyCache.instance.get("JPUSH_MSG_KEY")
            // The observer is tied to the receiver's lifecycle, and the handler gets both the live
            // data and the NavController.
            liveData.observe(receiver as LifecycleOwner, ObserverAdapter(4, PushMessageHandler(liveData, 2, argument as NavController)))
            Unit
        }
        14 -> {
            val ctx = (receiver as CoroutineScope).coroutineContext
            // The block runs blocking on the calling thread through the helper below.
            val block = argument as () -> Any?
            runInterruptibleInternal(ctx, block)
        }
        else -> {
            val viewModel = receiver as HomeViewModel
            val navController = argument as NavController
            // The navigation task runs in the view model's scope, so it is cancelled when that
            // scope is cleared.
            viewModel.viewModelScope.launch(block = CallbackTask(NavigateAction(navController, 3), null, 1))
            Unit
        }
    }

    // Runs the block on the current thread; cancelling the parent job interrupts that thread.
    private fun runInterruptibleInternal(ctx: CoroutineContext, block: () -> Any?): Any? {
        try {
            val threadState = ThreadState()
            // With onCancelling = true, the thread is interrupted as soon as the job starts
            // cancelling, not only after it completes.
            threadState.cancelHandle = ctx.job.invokeOnCompletion(onCancelling = true, handler = threadState)
            threadState.setup()
            try {
                return block()
            } finally {
                // Clearing in finally stops a late interrupt from leaking into later work on this
                // thread, whether the block returned or threw.
                threadState.clearInterrupt()
            }
        } catch (e: InterruptedException) {
            // An interrupt caused by cancellation surfaces as CancellationException, with the
            // InterruptedException kept as its cause.
            throw CancellationException("Blocking call was interrupted due to parent cancellation").initCause(e)
        }
    }

    override fun invoke(value: Any?, completion: Any?): Any? {
        val task = create(value, completion as Continuation<*>) as AppBackgroundTask
        return when (caseIndex) {
            // These four bodies produce a value (brand data, a stored flag, a version check, the
            // block's result) and return it; every other body is run for its effects and returns
            // Unit.
            7, 9, 10, 14 -> task.invokeSuspend(Result.success(Unit))
            else -> {
                task.invokeSuspend(Result.success(Unit))
                Unit
            }
        }
    }
}
