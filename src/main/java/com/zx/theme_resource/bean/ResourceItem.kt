/*
 * Names a static resource together with its module key.
 */
package com.zx.theme_resource.bean

/**
 * Both fields are non-null and default to empty strings.
 */
data class ResourceItem(
    val staticResourceName: String = "",  // 静态资源名称
    val moduleKey: String = ""            // 模块Key
)
