/*
 * Receives JSON messages from page script through one JavaScript-exposed method and turns each
 * into a call on one of the native callbacks supplied at construction. Each message has a type
 * string that picks the branch, and an optional data map whose entries are read, mostly
 * stringified, and passed as callback arguments. The class keeps no state beyond its callbacks. An
 * unrecognized type is handed whole to unknownActionCallback, and any failure during parsing or
 * dispatch is logged and dropped.
 */
package app.web

import android.text.TextUtils
import android.util.Log
import android.webkit.JavascriptInterface
import com.blankj.utilcode.util.ClipboardUtils
import app.functions.OneArgFunction
import app.functions.ThreeArgFunction
import app.functions.TwoArgFunction
import app.functions.ZeroArgFunction
import com.google.gson.Gson
import com.zx.lib_web.bean.JsInteractiveBean
import com.zx.lib_web.bean.WeChatPayBean

/**
 * Web -> 原生 JS 桥。
 *
 * 每个 JS action 调用对应的回调，未识别的 action 交给 unknownActionCallback。
 */
class JsBridge(
    val backEnableCallback: OneArgFunction,
    val actionButtonTextCallback: OneArgFunction,
    val callPhoneCallback: OneArgFunction,
    val saveCallback: TwoArgFunction,
    val jumpHomeCallback: OneArgFunction,
    val takePhotoCallback: TwoArgFunction,
    val uploadImageCallback: ZeroArgFunction,
    val showRightItemCallback: ThreeArgFunction,
    val hideRightItemCallback: ZeroArgFunction,
    val getTokenCallback: ZeroArgFunction,
    val showOrgTipCallback: OneArgFunction,
    val wechatPayCallback: OneArgFunction,
    val wechatMiniCallback: ThreeArgFunction,
    val ocrQrcodeCallback: ZeroArgFunction,
    val hideNavigationBarCallback: ZeroArgFunction,
    val showNavigationBarCallback: ZeroArgFunction,
    val openNewWindowCallback: OneArgFunction,
    val pageFinishCallback: ZeroArgFunction,
    val setTitleCallback: ThreeArgFunction,
    val setStateBarCallback: ThreeArgFunction,
    val logoutCallback: ZeroArgFunction,
    val wechatAuthCallback: ZeroArgFunction,
    val getConfigToAppCallback: ZeroArgFunction,
    val rightClickCallback: ZeroArgFunction,
    val unknownActionCallback: OneArgFunction,
    val switchAccountsCallback: TwoArgFunction,
    val checkPermissionCallback: ZeroArgFunction,
    val updateAccountCallback: ZeroArgFunction,
    val faceVerifyCallback: OneArgFunction,
) {

    /**
     * The annotation exposes this method to page script. WebView calls it on a background thread
     * rather than the UI thread, so every callback below runs on that thread.
     */
    @JavascriptInterface
    fun jsToAppfun(resultJson: String) {
        // A malformed payload, a failed color parse, or an exception thrown by any callback all
        // end in the catch below, so a bad message never surfaces as an error to the page.
        try {
            // Gson returns null for an empty payload, which ends the call quietly. A new Gson
            // instance is created for each message.
            val bean: JsInteractiveBean = Gson().fromJson(resultJson, JsInteractiveBean::class.java)
                ?: return
            // Data may be null. Every read uses ?., so a missing map or key becomes null, and the
            // string templates then turn it into the text "null"; for example, saveFile without
            // url passes "null" to saveCallback.
            val data: Map<String, Any>? = bean.data
            when (bean.type) {
                "saveFile" -> {
                    // The Boolean is the image flag: false here for files, and true for savePhoto
                    // and saveToAlbum.
                    saveCallback.invoke("${data?.get("url")}", false)
                }
                "takePhotoForOcr" -> {
                    // A missing hint becomes an empty string instead of "null", but a missing type
                    // still becomes "null".
                    takePhotoCallback.invoke("${data?.get("hintTxt") ?: ""}", "${data?.get("type")}")
                }
                "uploadComponentImage" -> {
                    uploadImageCallback.invoke()
                }
                "jsLogOut" -> {
                    logoutCallback.invoke()
                }
                "setTitle" -> {
                    // A missing or non-numeric color makes toColorInt throw, and the catch then
                    // drops the whole setTitle action.
                    val titleBgColor = toColorInt(data?.get("titleBgColor"))
                    val titleColor = toColorInt(data?.get("titleColor"))
                    val backIconColor = toColorInt(data?.get("backIconColor"))
                    // Arguments are passed as background, back icon, then title, which differs
                    // from the order the colors are read above.
                    setTitleCallback.invoke(titleBgColor, backIconColor, titleColor)
                }
                "showRightItem" -> {
                    showRightItemCallback.invoke(
                        "${data?.get("title")}",
                        "${data?.get("type")}",
                        "${data?.get("url")}",
                    )
                }
                "hideRightItem" -> {
                    hideRightItemCallback.invoke()
                }
                "setActionButtonText" -> {
                    actionButtonTextCallback.invoke("${data?.get("text")}")
                }
                "setBackEnable" -> {
                    // String.toBoolean accepts only "true", ignoring case, so a missing flag,
                    // "null" or any other text gives false.
                    backEnableCallback.invoke("${data?.get("enable")}".toBoolean())
                }
                "jumpToHome" -> {
                    val page = "${data?.get("page")}"
                    // A missing page key stringifies to "null", which falls back to home index
                    // "0", the same as an empty value.
                    val homeIndex = if (TextUtils.isEmpty(page) || page == "null") "0" else page
                    jumpHomeCallback.invoke(homeIndex)
                }
                "getToken" -> {
                    getTokenCallback.invoke()
                }
                "showOrgTip" -> {
                    showOrgTipCallback.invoke("${data?.get("show")}".toBoolean())
                }
                "goToWechatPay" -> {
                    val signature = "${data?.get("signature")}"
                    val orderTime = "${data?.get("orderTime")}"
                    wechatPayCallback.invoke(
                        WeChatPayBean(
                            "${data?.get("nonceStr")}",
                            "${data?.get("mchId")}",
                            "${data?.get("prepayId")}",
                            signature,
                            orderTime,
                        ),
                    )
                }
                "goToWechatMini" -> {
                    wechatMiniCallback.invoke(
                        "${data?.get("miniId")}",
                        "${data?.get("miniprogramType")}",
                        "${data?.get("url")}",
                    )
                }
                "ocrQrcodeSn" -> {
                    ocrQrcodeCallback.invoke()
                }
                "goSignedFaceVerify" -> {
                    // Passes the raw data map, which can be null, instead of extracted fields.
                    faceVerifyCallback.invoke(data)
                }
                "hidenNavigationBar" -> {
                    hideNavigationBarCallback.invoke()
                }
                "showNavigationBar" -> {
                    showNavigationBarCallback.invoke()
                }
                "openNewWindow" -> {
                    openNewWindowCallback.invoke("${data?.get("url")}")
                }
                "pageFinish" -> {
                    pageFinishCallback.invoke()
                }
                "callPhoneNum" -> {
                    callPhoneCallback.invoke("${data?.get("phone")}")
                }
                "setStateBar" -> {
                    setStateBarCallback.invoke(
                        "${data?.get("isNormal")}".toBoolean(),
                        toColorInt(data?.get("stateBarColor")),
                        "${data?.get("isDark")}".toBoolean(),
                    )
                }
                "exitAccount" -> {
                    logoutCallback.invoke()
                }
                "copyText" -> {
                    // Handled here directly through the clipboard utility, with no callback
                    // involved.
                    ClipboardUtils.copyText("${data?.get("text")}")
                }
                "savePhoto" -> {
                    // The base64 text itself is passed as the save target, flagged as an image.
                    saveCallback.invoke("${data?.get("base64")}", true)
                }
                "saveToAlbum" -> {
                    saveCallback.invoke("${data?.get("imgUrl")}", true)
                }
                "goToWechatAuth" -> {
                    wechatAuthCallback.invoke()
                }
                "getCofingToApp" -> {
                    getConfigToAppCallback.invoke()
                }
                "onRightClick" -> {
                    rightClickCallback.invoke()
                }
                "switchAccounts" -> {
                    switchAccountsCallback.invoke("${data?.get("username")}", "${data?.get("verificationcode")}")
                }
                "updateAccount" -> {
                    updateAccountCallback.invoke()
                }
                "getCheckPermission" -> {
                    checkPermissionCallback.invoke()
                }
                else -> {
                    // The fallback receives the whole parsed bean, including its type, not just
                    // the data.
                    unknownActionCallback.invoke(bean)
                }
            }
        } catch (e: Exception) {
            // Only the exception message is logged, at debug level, and the page gets no reply
            // about the failure.
            Log.d("WebScreen", "web交互：" + e.message)
        }
    }

    /**
     * Gson yields numbers as Double, so they go through Long first and high values wrap instead of
     * clamping: 4278190080.0 becomes 4278190080L and then Int -16777216, whereas Double.toInt
     * would give 2147483647. Anything else is parsed as decimal text, so null or "#fff" throws
     * NumberFormatException.
     */
    private fun toColorInt(value: Any?): Int =
        (value as? Number)?.toLong()?.toInt() ?: "$value".toInt()
}
