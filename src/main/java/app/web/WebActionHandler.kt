/*
 * Acts as a two-argument callback that fills permission-prompt state on the host view model, with
 * kind choosing the branch: 0 and 2 run the same save-prompt code, while 1 and every other value
 * run the same upload-prompt code. Arguments are cast without checks, so a wrong type throws
 * ClassCastException.
 */
package app.web

import android.text.TextUtils
import app.functions.TwoArgFunction
import de.UiHelper

/**
 * WebViewModel 的双参数回调，kind 选择分支（0、2: 保存图片/文件；其余: 上传认证资料）。
 */
class WebActionHandler(
    val host: WebViewModel,
    val kind: Int,
) : TwoArgFunction {
    override fun invoke(a: Any?, b: Any?) {
        when (kind) {
            0 -> {
                // 保存图片或文件前的读写权限说明
                val url = a as String
                val isSave = b as Boolean
                // The save branch expects a String target and a Boolean image flag. A blank target
                // shows a toast and returns before any host state changes.
                if (url.isBlank()) {
                    UiHelper.showToast("保存路径不能为空")
                    return
                }
                // true selects the image wording and false the file wording.
                if (isSave) {
                    host.agentNo.value = "保存图片至手机，需要获取手机读写权限。"
                } else {
                    host.agentNo.value = "保存文件至手机，需要获取手机读写权限。"
                }
                host.isEnabled.value = isSave
                host.cookieValue.value = url
                // Set last, after the prompt text, image flag and target are already in place.
                host.isRefreshing.value = true
            }
            1 -> {
                // 上传认证资料前的相机和存储权限说明，未给出提示时用默认文案
                var msg = a as String?
                val name = b as String
                // TextUtils.isEmpty treats null and empty the same, so both fall back to the
                // default text and msg!! below cannot fail.
                if (TextUtils.isEmpty(msg)) {
                    msg = "为了上传认证资料，需要获取您的相机和文件存储权限"
                }
                host.agentNo.value = msg!!
                host.canGoBack.value = true
                // The name comes from a non-null cast, so a null second argument throws before any
                // state is set.
                host.accountName.value = name
                // The title is cleared before showDialog is raised last.
                host.pageTitle.value = null
                host.showDialog.value = true
            }
            2 -> {
                // 保存图片或文件前的读写权限说明
                val url = a as String
                val isSave = b as Boolean
                if (url.isBlank()) {
                    UiHelper.showToast("保存路径不能为空")
                    return
                }
                if (isSave) {
                    host.agentNo.value = "保存图片至手机，需要获取手机读写权限。"
                } else {
                    host.agentNo.value = "保存文件至手机，需要获取手机读写权限。"
                }
                host.isEnabled.value = isSave
                host.cookieValue.value = url
                host.isRefreshing.value = true
            }
            else -> {
                // 上传认证资料前的相机和存储权限说明，未给出提示时用默认文案
                var msg = a as String?
                val name = b as String
                if (TextUtils.isEmpty(msg)) {
                    msg = "为了上传认证资料，需要获取您的相机和文件存储权限"
                }
                host.agentNo.value = msg!!
                host.canGoBack.value = true
                host.accountName.value = name
                host.pageTitle.value = null
                host.showDialog.value = true
            }
        }
        return Unit
    }
}
