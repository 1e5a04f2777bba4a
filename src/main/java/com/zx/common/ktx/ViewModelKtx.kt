package com.zx.common.ktx

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.http.ResultException
import com.zx.base.utils.ToastUtils
import com.zx.lib_net.RxHttpManager
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import rxhttp.wrapper.exception.ParseException
import java.io.IOException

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
    loading?.value = true
    try {
        block()
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        when (e) {
            is ResultException -> { ToastUtils.normal(e.message); RxHttpManager.tokenExpired.value = e.message ?: "token" }
            is ParseException -> ToastUtils.normal(if (e.message.isNullOrBlank()) "请求服务器异常(${e.errorCode})" else e.message)
            is IOException -> ToastUtils.normal("网络异常，请稍后重试")
            else -> ToastUtils.normal("未知错误：" + e.javaClass.name)
        }
        error(e)
    } finally {
        loading?.value = false
        complete()
    }
}
