/*
 * Immutable record of seven nullable strings; none has a default, so every argument must be
 * passed.
 */
package com.zx.common.bean

data class AboutUsInfo (
   val appVersionContent: String?,
   val appVersionFlag: String?,
   val appVersionType: String?,
   val appVersionUrl: String?,
   val linePhone: String?,
   val wechatLink: String?,
   val wechatName: String?
)
