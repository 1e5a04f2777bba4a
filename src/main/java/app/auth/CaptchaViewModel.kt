/*
 * Fetches a captcha image from one of four server endpoints, chosen by type and username, and
 * publishes its base64 text in a state flow. The JPEG data-URI prefix is removed first. inFlight
 * is set inside the launched block and cleared by the third callback handed to launch, so a call
 * made while it is true returns at once. The loading flow is handed to launch.
 */
package app.auth

import androidx.lifecycle.ViewModel

import com.zx.common.ktx.launch

import com.zx.graph_code_dialog.bean.CaptchaResBean

import kotlin.reflect.javaType
import kotlin.reflect.typeOf

import rxhttp.toAwait
import rxhttp.wrapper.param.BaseRxHttp
import rxhttp.wrapper.param.RxHttp

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * 图形验证码
 */
class CaptchaViewModel(val loading: MutableStateFlow<Boolean>) : ViewModel() {
    /**
     * Holds an empty string until a fetch yields a result.
     */
    val _picState = MutableStateFlow("")
    var inFlight = false
    /**
     * This is the same MutableStateFlow object, not a read-only view, so collectors of picFlow can
     * also write to it.
     */
    val picFlow = _picState

    @OptIn(ExperimentalStdlibApi::class)
    fun fetchCaptcha(
        //手机号
        phone: String,
        type: String,
        //是否根据用户名获取
        username: Boolean
    ) {
        // Drops repeated requests, for example double taps, while a fetch is running.
        if (inFlight) return
        launch({
            inFlight = true

            // Type "122" ignores both phone and username and sends only the fixed userRole field.
            if (type == "122") {
                RxHttp.postForm("agent/account/getCaptchaCode")
                    .add("userRole", "AGENT")
                    .toAwait(BaseRxHttp.wrapResponseParser<CaptchaResBean>(typeOf<CaptchaResBean>().javaType)).await()?.let {
                        // A null result skips let and leaves the old image;
                        // "data:image/jpeg;base64,AAA" becomes "AAA", and any other prefix is left
                        // as it is.
                        _picState.value = (it.picBase64Str.replace("data:image/jpeg;base64,", ""))
                    }
            } else {
                // When username is true, the phone argument is sent as the username field.
                if (username) {
                    //根据用户名
                    RxHttp.postForm("pub/captcha/getCaptcha")
                        .addAll(mapOf("username" to phone, "moduleType" to type))
                        .toAwait(BaseRxHttp.wrapResponseParser<CaptchaResBean>(typeOf<CaptchaResBean>().javaType)).await()?.let {
                            _picState.value = (it.picBase64Str.replace("data:image/jpeg;base64,", ""))
                        }
                } else {
                    // This endpoint returns the image as a bare string rather than a
                    // CaptchaResBean.
                    if (type == "8") {
                        //直接获取字符串
                        RxHttp.get("agent/getGraphicVerificationCode")
                            .addQuery("phoneNo", phone)
                            .toAwait(BaseRxHttp.wrapResponseParser<String>(typeOf<String>().javaType)).await()?.let {
                                _picState.value = (it.replace("data:image/jpeg;base64,", ""))
                            }
                    } else {
                        RxHttp.postForm("pub/captcha/getCaptchaByPhoneNo")
                            .addAllQuery(mapOf("phoneNo" to phone, "moduleType" to type))
                            .toAwait(BaseRxHttp.wrapResponseParser<CaptchaResBean>(typeOf<CaptchaResBean>().javaType)).await()?.let {
                                _picState.value = (it.picBase64Str.replace("data:image/jpeg;base64,", ""))
                            }
                    }
                }
            }
        }, { }, { inFlight = false }, loading)
    }
}
