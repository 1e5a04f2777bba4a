/*
 * Describes one configurable tab-bar entry with mutable properties that default to empty strings
 * or zero, so a new instance starts without nulls.
 */
package com.zx.common.bean

class TabItem {
    var id: String = ""
    var type: String = ""
    var configUrl: String = ""
    var configPlatform: String = ""
    var serialNumber = 0
    var createTime: String? = ""
    var lastUpdateTime: String? = ""
    var configStatus = 0
    var configType: String = ""
    var contentType: String = ""
    var iconUrl: String? = ""
    var colorValue: String? = ""
    var tabBarName: String? = ""
    var notIconUrl: String? = ""
    var notColorValue: String? = ""
}
