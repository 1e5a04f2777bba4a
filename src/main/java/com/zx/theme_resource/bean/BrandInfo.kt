/*
 * Holds a brand's descriptive fields as plain strings; each defaults to empty but may still be
 * null.
 */
package com.zx.theme_resource.bean

data class BrandInfo(
    val id: String? = "",
    val projectName: String? = "",
    val projectBrand: String? = "",
    val remark: String? = "",
    val createTime: String? = "",
    val lastUpdateTime: String? = ""
)
