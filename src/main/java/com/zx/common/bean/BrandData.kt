/*
 * Holds brand configuration lists and turns them into filtered, ordered views and a Compose color
 * scheme. The four list fields are mutable and nullable, and every getter reads them at call time.
 * Those getters copy the entries with configStatus 1 and sort the copy by serialNumber, so callers
 * never reorder the stored lists. getModuleUnit is the shared key lookup: getIcon calls it with a
 * fixed module, and getThemeColor scans the same resource list for its colors. When a list is
 * null, the matching getter returns null rather than an empty list.
 */
package com.zx.common.bean

import android.util.Log

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.Color
import com.zx.common.utils.hexToRgb
import com.zx.theme_resource.bean.BrandInfo
import com.zx.theme_resource.bean.CenterItem
import com.zx.theme_resource.bean.HomePageItem
import com.zx.theme_resource.bean.ResourceAndUnit

class BrandData {
    var brand: BrandInfo? = null

    // 底部TabBar列表
    var tabBarList: MutableList<TabItem>? = mutableListOf()

    // 首页列表
    var homePageList: MutableList<HomePageItem>? = mutableListOf()

    // 模块资源与单元列表
    var resourceAndUnitList: MutableList<ResourceAndUnit>? = mutableListOf()

    // 我的-中心列表
    var centerList: MutableList<CenterItem>? = mutableListOf()

    /**
     * Keeps only entries with configPlatform "APP" and configStatus 1. A null tabBarList yields
     * null, and no matches yield an empty list. The sort is stable, so entries with equal
     * serialNumber keep their stored order.
     */
    fun getTab(): List<TabItem>? {
        val list = tabBarList?.filter { it.configPlatform == "APP" && it.configStatus == 1 }
            ?.toMutableList()
        if (list != null && list.size > 1) {
            list.sortBy { it.serialNumber }
        }
        return list
    }

    /**
     * Works like getTab but does not check configPlatform; only configStatus 1 matters.
     */
    fun getHomeDes(): List<HomePageItem>? {
        val list = homePageList?.filter { it.configStatus == 1 }?.toMutableList()
        if (list != null && list.size > 1) {
            list.sortBy { it.serialNumber }
        }
        return list
    }

    /**
     * The type must equal contentType exactly. Each call builds a fresh list, so changing the
     * result leaves centerList untouched.
     */
    fun getMyItem(type: String): List<CenterItem>? {
        val list = centerList?.filter { it.configStatus == 1 && it.contentType == type }
            ?.toMutableList()
        if (list != null && list.size > 1) {
            list.sortBy { it.serialNumber }
        }
        return list
    }

    /**
     * Applies the same base filter as getMyItem, then four optional removals, and sorts only at
     * the end. Example: with every flag left at its default false, all four named entries are
     * dropped. Passing true for a flag keeps the entry that flag controls.
     */
    fun getMyItemFilter(
        type: String,
        showInvoiceManage: Boolean = false,
        showExtendPersonInfo: Boolean = false,
        showAuthLetter: Boolean = false,
        showTemplateConfig: Boolean = false
    ): List<CenterItem>? {
        val list = centerList?.filter { it.configStatus == 1 && it.contentType == type }
            ?.toMutableList()
        // Each stage filters the output of the previous stage, so a null centerList stays null
        // through all four stages. When its flag is false, a stage removes every entry whose
        // centerName matches the literal.
        val list1 = if (!showInvoiceManage) {
            list?.filter { it.centerName != "发票管理" }?.toMutableList()
        } else {
            list
        }
        val list2 = if (!showExtendPersonInfo) {
            list1?.filter { it.centerName != "拓展人信息" }?.toMutableList()
        } else {
            list1
        }

        val list3 = if (!showAuthLetter) {
            list2?.filter { it.centerName != "我的授权书" }?.toMutableList()
        } else {
            list2
        }

        val list4 = if (!showTemplateConfig) {
            list3?.filter { it.centerName != "模板配置" }?.toMutableList()
        } else {
            list3
        }

        if (list4 != null && list4.size > 1) {
            list4.sortBy { it.serialNumber }
        }
        return list4
    }

    /**
     * find returns the first resource with a matching moduleKey. A later resource with the same
     * key is never searched, even if it holds the unit. Returns null when the module, its
     * unitList, the unit or its unitValue is missing.
     */
    fun getModuleUnit(moduleKey: String, unitKey: String): String? {
        val unitList =
            resourceAndUnitList?.find { it.resource?.moduleKey == moduleKey }?.unitList
        val unit = unitList?.find { it.unitKey == unitKey }
        return unit?.unitValue
    }

    fun getIcon(
        unitKey: String
    ): String? {
        // A shortcut for getModuleUnit with the module key fixed to "app_icon".
        return getModuleUnit("app_icon", unitKey)
    }

    /**
     * Starts from the given scheme and overrides only the roles whose unitKey appears in the
     * "common_color" module.
     */
    fun getThemeColor(default: ColorScheme): ColorScheme {

        // colors of the "common_color" module override the given defaults
        val colorModule =
            resourceAndUnitList?.find { it.resource?.moduleKey == "common_color" }
        var primary: Color = default.primary
        var onPrimary: Color = default.onPrimary
        var secondary: Color = default.secondary
        var onSecondary: Color = default.onSecondary
        var tertiary: Color = default.tertiary
        var onTertiary: Color = default.onTertiary
        var surfaceTint: Color = default.surfaceTint
        var background: Color = default.background
        var surface: Color = default.surface
        // Never configurable: it ignores both the default scheme and the module and is always red.
        val errorContainer: Color = Color.Red
        var error: Color = default.error
        var onError: Color = default.onError
        var outlineVariant: Color = default.outlineVariant
        var surfaceBright: Color = default.surfaceBright
        var surfaceContainer: Color = default.surfaceContainer


        if (colorModule != null) {
            // Each color is assigned the moment it is parsed. If the loop throws partway, the
            // colors set so far are kept, the rest keep their defaults, and the exception is only
            // logged.
            try {
                val units = colorModule.unitList
                if (units != null) {
                    // Every unit is checked against every key. If the same unitKey appears twice,
                    // the later value wins. Keys that match nothing are ignored.
                    for (i in units.indices) {
                        if (units[i].unitKey == "primary") {
                            primary = hexToRgb(units[i].unitValue ?: "")
                        }
                        if (units[i].unitKey == "onPrimary") {
                            onPrimary = hexToRgb(units[i].unitValue ?: "")
                        }
                        if (units[i].unitKey == "secondary") {
                            secondary = hexToRgb(units[i].unitValue ?: "")
                        }
                        if (units[i].unitKey == "onSecondary") {
                            onSecondary = hexToRgb(units[i].unitValue ?: "")
                        }
                        if (units[i].unitKey == "tertiary") {
                            tertiary = hexToRgb(units[i].unitValue ?: "")
                        }
                        if (units[i].unitKey == "onTertiary") {
                            onTertiary = hexToRgb(units[i].unitValue ?: "")
                        }
                        if (units[i].unitKey == "surfaceTint") {
                            surfaceTint = hexToRgb(units[i].unitValue ?: "")
                        }
                        if (units[i].unitKey == "background") {
                            background = hexToRgb(units[i].unitValue ?: "")
                        }
                        if (units[i].unitKey == "surface") {
                            surface = hexToRgb(units[i].unitValue ?: "")
                        }
                        if (units[i].unitKey == "error") {
                            error = hexToRgb(units[i].unitValue ?: "")
                        }
                        if (units[i].unitKey == "onError") {
                            onError = hexToRgb(units[i].unitValue ?: "")
                        }
                        if (units[i].unitKey == "outlineVariant") {
                            outlineVariant = hexToRgb(units[i].unitValue ?: "")
                        }
                        if (units[i].unitKey == "surfaceBright") {
                            surfaceBright = hexToRgb(units[i].unitValue ?: "")
                        }
                        if (units[i].unitKey == "surfaceContainer") {
                            surfaceContainer = hexToRgb(units[i].unitValue ?: "")
                        }
                    }
                }
            } catch (e: Exception) {
                Log.d("----------", e.toString())
            }
        }

        // Roles not passed here take lightColorScheme's own defaults, not the values from the
        // given default scheme.
        return lightColorScheme(
            primary = primary,
            onPrimary = onPrimary,
            secondary = secondary,
            onSecondary = onSecondary,
            tertiary = tertiary,
            onTertiary = onTertiary,
            background = background,
            surface = surface,
            errorContainer = errorContainer,
            surfaceTint = surfaceTint,
            error = error,
            onError = onError,
            outlineVariant = outlineVariant,
            surfaceBright = surfaceBright,
            surfaceContainer = surfaceContainer
        )
    }

}
