package com.zx.base.rxtool

import android.content.Context

object RxAppTool {
    /** The installed app's version name ("" when unknown). */
    fun getAppVersionName(context: Context): String =
        runCatching { context.packageManager.getPackageInfo(context.packageName, 0).versionName }.getOrNull() ?: ""
}
