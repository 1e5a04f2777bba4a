/*
 * Routes one incoming value into a WebViewModel's observable state, with variant choosing which
 * fields are written, or checks a WeChatPayBean and starts the pay coroutine. Each branch casts
 * param to the type it expects, so the caller must pair each variant with a matching value.
 * Several variants take identical paths: 0 and 3, 1 and 5, 2 and 8, 4 and 6, and 10 with every
 * higher value. Variants 7 and 9 differ only in the last argument passed to WeChatPayLambda.
 */
package app.web

import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import app.action.DispatchingLambda
import de.UiHelper
import com.zx.lib_web.bean.WeChatPayBean
import kotlinx.coroutines.launch

/**
 * Callbacks for [WebViewModel]: [variant] selects which state to update,
 * or validates a [WeChatPayBean] and starts the WeChat Pay flow.
 */
class PayCallback(
    private val viewModel: WebViewModel,
    private val variant: Int,
) : (Any?) -> Any? {
    /**
     * A null or wrongly typed param throws at the cast in the chosen branch; otherwise every
     * branch ends by returning Unit.
     */
    override fun invoke(param: Any?): Any? {
        val vm = viewModel
        when (variant) {
            0 -> {
                val lv = vm.isReady
                val usable = param as Boolean
                lv.value = usable
            }
            1 -> {
                val lv = vm.isVisible
                val status = param as String
                if (status == "\u5B8C\u6210") {
                    lv.value = false
                }
                vm.userAgent.value = status
                lv.value = true
            }
            2 -> {
                val lv = vm.hasError
                val error = param as Boolean
                lv.value = error
            }
            3 -> {
                val lv = vm.isReady
                val usable = param as Boolean
                lv.value = usable
            }
            4 -> {
                // The text is written before the flag, so an observer reacting to canGoForward
                // already reads the new errorMessage.
                val msg = vm.canGoForward
                val text = param as String
                vm.errorMessage.value = text
                msg.value = true
            }
            5 -> {
                val lv = vm.isVisible
                val status = param as String
                if (status == "\u5B8C\u6210") {
                    lv.value = false
                }
                vm.userAgent.value = status
                lv.value = true
            }
            6 -> {
                val msg = vm.canGoForward
                val text = param as String
                vm.errorMessage.value = text
                msg.value = true
            }
            7 -> {
                val bean = param as WeChatPayBean
                // TextUtils.isEmpty counts both null and zero-length values as empty, so one
                // missing field out of the five sends the flow to the toast instead.
                if (!TextUtils.isEmpty(bean.getMchId()) &&
                    !TextUtils.isEmpty(bean.getPrepayId()) &&
                    !TextUtils.isEmpty(bean.getNonceStr()) &&
                    !TextUtils.isEmpty(bean.getOrderTime()) &&
                    !TextUtils.isEmpty(bean.getSignature())
                ) {
                    // viewModelScope ties the pay coroutine to the ViewModel, so it is cancelled
                    // when the ViewModel is cleared.
                    vm.viewModelScope.launch(block = WeChatPayLambda(bean, null, 1))
                } else {
                    // Nothing is launched here; the fixed toast is the only result.
                    UiHelper.showToast("\u652F\u4ED8\u53C2\u6570\u9519\u8BEF")
                }
            }
            8 -> {
                val lv = vm.hasError
                val error = param as Boolean
                lv.value = error
            }
            9 -> {
                val bean = param as WeChatPayBean
                if (!TextUtils.isEmpty(bean.getMchId()) &&
                    !TextUtils.isEmpty(bean.getPrepayId()) &&
                    !TextUtils.isEmpty(bean.getNonceStr()) &&
                    !TextUtils.isEmpty(bean.getOrderTime()) &&
                    !TextUtils.isEmpty(bean.getSignature())
                ) {
                    vm.viewModelScope.launch(block = WeChatPayLambda(bean, null, 0))
                } else {
                    UiHelper.showToast("\u652F\u4ED8\u53C2\u6570\u9519\u8BEF")
                }
            }
            // Variant 10 and the else branch below, which catches every higher value, both store
            // the token first and then a new DispatchingLambda(26) as the upload callback.
            10 -> {
                val token = param as String
                vm.token.value = token
                vm.uploadCallback.value = DispatchingLambda(26)
            }
            else -> {
                val token = param as String
                vm.token.value = token
                vm.uploadCallback.value = DispatchingLambda(26)
            }
        }
        return Unit
    }
}
