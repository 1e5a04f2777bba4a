/*
 * Stores an AppConfig without its ThemeColors and rebuilds one on load. fromAppConfig copies every
 * other field unchanged. toAppConfig derives ThemeColors from module data and writes the built
 * colors back into the "themeColors" module.
 */
package com.zx.theme_resource.bean

import app.core.AppUtils
import theme.ThemeColors

/**
 * AppConfig 的缓存形式（不含 themeColors 字段）
 */
data class AppConfigCache(
    /** 按模块存储的配置数据：模块名 -> { key -> value } */
    val moduleData: Map<String, Map<String, String>> = emptyMap(),
    /** 底部导航Tab配置列表（原始数据） */
    val tabs: List<TabBarItem> = emptyList(),
    /** 首页页面配置列表（原始数据） */
    val homePages: List<HomePageItem> = emptyList(),
    /** 个人中心功能项配置（原始数据） */
    val centerItems: List<CenterItem> = emptyList(),
    /** 项目品牌名称 */
    val projectBrand: String = "",
    /** 项目名称 */
    val projectName: String = "",
    /**更新时间戳*/
    val updateTimeMilliseconds: Long = 0L,
    /**接口原始资源与单位暂存*/
    val rawResourceAndUnitAppList: List<ResourceAndUnit> = emptyList()

) {
    fun toAppConfig(): AppConfig {
        // 读取 themeColors 模块为 ThemeColors，缺失时回退到 color 模块
        val colorMap = moduleData["themeColors"] ?: moduleData["color"] ?: emptyMap()

        val colorThemeRgb = ThemeColors.DEFAULT
        // Built from the "themeColors" module, else the "color" module, else an empty map.
        val themeColors= AppUtils.buildThemeColors(colorMap)

        // The mutable copy lets the "themeColors" entry be replaced without changing this
        // instance's moduleData.
        val mutableConfig = moduleData.toMutableMap()
        val item = mutableConfig["themeColors"]
        // Write-back happens only when a "themeColors" module exists; with the "color" fallback no
        // such module is created.
        if (item != null) {
            //存入构建出的themeColors
            val themColorMapX = item.toMutableMap()
            // Built entries overwrite same-named cached keys; cached keys the build lacks are
            // kept.
            themeColors.colors.forEach { (key, value) ->
                themColorMapX[key] = value
            }
            mutableConfig["themeColors"] = themColorMapX
        }

        // The timestamp is copied as stored, unlike merge, which stamps the current time.
        return AppConfig(
            themeColors = themeColors,
            moduleData = mutableConfig.toMap(),
            tabs = tabs,
            homePages = homePages,
            centerItems = centerItems,
            projectBrand = projectBrand,
            projectName = projectName,
            updateTimeMilliseconds = updateTimeMilliseconds,
            rawResourceAndUnitAppList = rawResourceAndUnitAppList
        )
    }

    companion object {
        /**
         * 从 AppConfig 的各字段构建 AppConfigCache
         */
        fun fromAppConfig(
            config: AppConfig
        ): AppConfigCache {

            // themeColors is dropped here and recovered on load only from the color modules.
            return AppConfigCache(
                moduleData = config.moduleData,
                tabs = config.tabs,
                homePages = config.homePages,
                centerItems = config.centerItems,
                projectBrand = config.projectBrand,
                projectName = config.projectName,
                updateTimeMilliseconds = config.updateTimeMilliseconds,
                rawResourceAndUnitAppList = config.rawResourceAndUnitAppList
            )
        }
    }
}
