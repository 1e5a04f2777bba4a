/*
 * Builds a zbar QrConfig with the given title, scan type and description text.
 */
package com.zx.lib_web.utils

import cn.bertsir.zbar.QrConfig

/** 扫码配置 */
object QRManager {
    fun createQrconfig(title: String, type: Int, hint: String): QrConfig =
        QrConfig().apply { this.title = title; this.scanType = type; this.desText = hint }
}
