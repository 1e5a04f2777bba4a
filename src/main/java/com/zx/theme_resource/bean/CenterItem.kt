/*
 * Describes one center entry: its name, icon, config link, order and status.
 */
package com.zx.theme_resource.bean

/**
 * serialNumber, configStatus and contentType are non-nullable, defaulting to 0, 0 and empty; the
 * other fields are nullable strings.
 */
data class CenterItem(
    val centerName: String? = "",       // 中心名称
    val configType: String? = "",
    val iconUrl: String? = "",          // Icon 地址
    val configUrl: String? = "",
    val serialNumber: Int = 0,          // 序
    val configStatus: Int = 0,          // 配置状态
    val contentType: String = "",
    val createTime: String? = "",
    val lastUpdateTime: String? = ""
)
