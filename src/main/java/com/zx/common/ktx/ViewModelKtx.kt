/*
 * Adds a launch helper to every ViewModel that wraps its work with a loading flag and one shared
 * failure handler. It sets loading, runs the block, and on failure shows a toast and calls error.
 * The finally block then clears loading and calls complete, which runs on success, failure and
 * cancellation alike.
 */
package com.zx.common.ktx

import android.accounts.NetworkErrorException
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.http.ResultException
import com.google.gson.JsonSyntaxException
import com.google.gson.stream.MalformedJsonException
import com.zx.base.utils.ToastUtils
import com.zx.lib_net.RxHttpManager
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import rxhttp.wrapper.exception.HttpStatusCodeException
import rxhttp.wrapper.exception.ParseException
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Runs [block] in the view model's scope with [loading] set while it runs. A failure is shown as a
 * toast (an expired token also signals [RxHttpManager.tokenExpired]) and handed to [error].
 */
fun ViewModel.launch(
    block: suspend CoroutineScope.() -> Unit,
    error: (Throwable) -> Unit = {},
    complete: () -> Unit = {},
    loading: MutableStateFlow<Boolean>? = null
) = viewModelScope.launch {
    // With several launches sharing one flag, the first to finish sets it back to false while the
    // others still run.
    loading?.value = true
    try {
        block()
    } catch (e: Throwable) {
        // Cancellation is rethrown before any toast so the coroutine ends normally; other failures
        // are mapped below, e.g. a 404 toasts 请求服务器异常(404) and a 2xx status shows nothing.
        if (e is CancellationException) throw e
        // As UiHelper.handleRequestError; the order matters (a timeout is also an InterruptedIOException).
        when (e) {
            is HttpStatusCodeException -> when (e.statusCode) {
                in 200..299 -> {}
                in 500..600 -> ToastUtils.normal("连接服务器异常(${e.statusCode})")
                in 400..499 -> ToastUtils.normal("请求服务器异常(${e.statusCode})")
                else -> ToastUtils.normal("未知错误(${e.statusCode})")
            }
            is SocketTimeoutException -> ToastUtils.normal("连接服务器超时")
            is UnknownHostException, is NetworkErrorException -> ToastUtils.normal("网络异常，请稍后重试")
            is MalformedJsonException, is JsonSyntaxException -> ToastUtils.normal("服务器返回数据异常")
            is InterruptedIOException -> ToastUtils.normal("服务器连接失败，请稍后重试")
            is ResultException -> { ToastUtils.normal(e.message); RxHttpManager.tokenExpired.value = e.message ?: "token" }
            is ParseException -> ToastUtils.normal(if (e.message.isNullOrBlank()) "请求服务器异常(${e.errorCode})" else e.message)
            is ConnectException -> ToastUtils.normal("连接服务器失败，请检查网络后重试")
            else -> ToastUtils.normal("未知错误：" + e.javaClass.name)
        }
        // error receives every failure that reached the when, including the silent 2xx ones.
        error(e)
    } finally {
        loading?.value = false
        complete()
    }
}
