/*
 * Describes one home page config entry by key, name, order and status.
 */
package com.zx.theme_resource.bean

/**
 * Every field has a default, so the class can be built with no arguments.
 */
data class HomePageItem(
    val homePageKey: String? = "",      // 首页配置Key
    val homePageName: String? = "",     // 首页配置名称
    val serialNumber: Int = 0,          // 序
    val configStatus: Int = 0           // 配置状态
)
