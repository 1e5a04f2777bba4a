/*
 * Server answer describing the newest app version, with a forced-update flag and a part-by-part
 * numeric comparison against the installed version name.
 */
package com.zx.dialog_update

import com.blankj.utilcode.util.AppUtils
import com.google.gson.annotations.SerializedName

/**
 * 新版本信息（appVersion/checkVersions 的返回）
 * @param flag "1" 为强制更新
 */
data class NewVersionInfo(
    @SerializedName("appVersionUrl") val upUrl: String = "",
    @SerializedName("appVersionContent") val content: String = "",
    @SerializedName("appVersionFlag") val flag: String? = "",
    val versionName: String? = "",
) {
    val isForced: Boolean get() = flag == "1"

    /** 服务器版本高于本机版本时需要升级 */
    fun needUpgrade(): Boolean {
        // Parts that are not numbers count as 0, and the shorter list is padded with 0, so 1.2
        // equals 1.2.0 and 1.10 is above 1.9.
        val server = (versionName ?: "").split('.').map { it.toIntOrNull() ?: 0 }
        val local = AppUtils.getAppVersionName().split('.').map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(server.size, local.size)) {
            val c = server.getOrElse(i) { 0 }.compareTo(local.getOrElse(i) { 0 })
            if (c != 0) return c > 0
        }
        return false
    }
}
