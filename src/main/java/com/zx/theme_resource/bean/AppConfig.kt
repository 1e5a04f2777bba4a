/*
 * Holds parsed app configuration as an immutable value and answers lookups on it. Raw strings are
 * read from the nested module map by module name and key, and the tab, home page and center item
 * lists are filtered to enabled entries sorted by serial number. merge builds a new instance where
 * the newer config wins field by field.
 */
package com.zx.theme_resource.bean

import theme.ThemeColors

/**
 * 应用配置（纯数据类）
 *
 * 仅持有解析后的配置数据，不做任何文件/IO操作。
 * 所有配置数据统一存储在 moduleData 中，按模块组织。
 * moduleData 结构: Map<模块名, Map<key, value>>
 */
data class AppConfig(
    /** 主题颜色配置（独立字段） */
    val themeColors: ThemeColors = ThemeColors(),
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

    // ---- 通用取值方法 ----

    fun getValue(moduleName: String, key: String): String? = moduleData[moduleName]?.get(key)
    fun getModule(moduleName: String): Map<String, String>? = moduleData[moduleName]
    /**
     * moduleName defaults to "icon", so getIcon(key = "x") reads moduleData["icon"]["x"].
     */
    fun getIcon(moduleName: String = "icon", key: String): String? = getValue(moduleName, key)
    fun getColor(key: String): String? = getValue("color", key)
    /**
     * RGB variants sit in the "color" module under the key plus "Rgb", e.g. "primary" reads
     * "primaryRgb".
     */
    fun getColorRgb(key: String): String? = getValue("color", "${key}Rgb")

    // ---- Tab 过滤方法 ----

    val validTabs: List<TabBarItem>
        get() = tabs.filter {
            // Keeps only platform exactly "APP" with status 1; filter and sort are recomputed on
            // every read.
            it.configPlatform == "APP" && it.configStatus == 1
        }.sortedBy { it.serialNumber }

    // ---- HomePage 过滤方法 ----

    val validHomePages: List<HomePageItem>
        get() = homePages.filter { it.configStatus == 1 }
            .sortedBy { it.serialNumber }

    // ---- CenterItem 过滤方法 ----

    fun getCenterItems(type: String, filters: Set<String> = emptySet()): List<CenterItem> {
        // An item must have status 1 and the matching contentType, and then any item whose
        // centerName is in filters is dropped.
        return centerItems.filter {
            it.configStatus == 1
                    && it.contentType == type
        }.filter { it.centerName !in filters }
            .sortedBy { it.serialNumber }
    }

    /**
     * moduleData uses map plus, so a module from newConfig replaces the same-named module whole:
     * {color:{a,b}} + {color:{c}} gives {color:{c}}. Empty lists and strings in newConfig fall
     * back to this instance, and the timestamp is set to now.
     */
    fun merge(newConfig: AppConfig): AppConfig {
        return AppConfig(
            themeColors = newConfig.themeColors,
            moduleData = this.moduleData + newConfig.moduleData,
            tabs = newConfig.tabs.ifEmpty { this.tabs },
            homePages = newConfig.homePages.ifEmpty { this.homePages },
            centerItems = newConfig.centerItems.ifEmpty { this.centerItems },
            projectBrand = newConfig.projectBrand.ifEmpty { this.projectBrand },
            projectName = newConfig.projectName.ifEmpty { this.projectName },
            updateTimeMilliseconds = System.currentTimeMillis(),
            rawResourceAndUnitAppList = newConfig.rawResourceAndUnitAppList.ifEmpty { this.rawResourceAndUnitAppList }

        )
    }
}
