/*
 * Immutable record of one tab bar entry: paired icon and colour values, a name and configuration
 * metadata.
 */
package com.zx.theme_resource.bean

/**
 * Every property defaults to an empty string or zero, so it can be built with no arguments.
 */
data class TabBarItem (
	val notIconUrl: String? = "",
	val iconUrl: String? = "",
	val notColorValue: String? = "",
	val colorValue: String? = "",
	val tabBarName: String? = "",
	val type: String = "",
	val id: String = "",
	val configUrl: String = "",
	val configPlatform: String = "",
	val configType: String = "",
	val serialNumber: Int = 0,
	val configStatus: Int = 0,
	val contentType: String = "",
	val createTime: String? = "",
	val lastUpdateTime: String? = "",
)
