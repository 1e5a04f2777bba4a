/*
 * Immutable unit record of a name, key and value, where every field has a default.
 */
package com.zx.theme_resource.bean

data class UnitItem(val unitValue: String? = "",
val unitName: String? = "",
val unitKey: String? = "",
val configStatus: Int = 0,
val createTime: String? = "",
val lastUpdateTime: String? = "")
