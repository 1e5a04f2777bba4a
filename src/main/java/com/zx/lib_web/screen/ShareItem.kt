package com.zx.lib_web.screen

import com.zx.lib_web.bean.ShareData
import java.io.Serializable

/** 分享项：分享面板的传参 */
data class ShareItem(val data: ShareData? = null) : Serializable
