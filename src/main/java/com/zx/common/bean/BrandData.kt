package com.zx.common.bean

import android.util.Log

import r2.l_2
import r2.m

import s3.t_2

import app.util2.ThemeColors

class BrandData {
    var brand: Brand? = null

    // 底部TabBar列表
    var tabBarList: MutableList<TabItem>? = mutableListOf()

    // 首页列表
    var homePageList: MutableList<HomeItem>? = mutableListOf()

    // 模块资源与单元列表
    var resourceAndUnitList: MutableList<ResourceAndUnit>? = mutableListOf()

    // 我的-中心列表
    var centerList: MutableList<CenterItem>? = mutableListOf()

    /**
     * Returns null when tabBarList is null, otherwise a new list, so sorting never reorders
     * tabBarList. sortBy is stable, so ties on serialNumber keep source order.
     */
    fun getTab(): List<TabItem>? {
        // Only entries with platform "APP" and configStatus 1 are kept.
        val list = tabBarList?.filter { it.configPlatform == "APP" && it.configStatus == 1 }
            ?.toMutableList()
        if (list != null && list.size > 1) {
            list.sortBy { it.serialNumber }
        }
        return list
    }

    /**
     * Same rules as getTab, without the platform check.
     */
    fun getHomeDes(): List<HomeItem>? {
        val list = homePageList?.filter { it.configStatus == 1 }?.toMutableList()
        if (list != null && list.size > 1) {
            list.sortBy { it.serialNumber }
        }
        return list
    }

    /**
     * Keeps enabled items whose contentType equals type exactly, ordered by serialNumber.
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
     * Every show flag defaults to false, so a call that passes only type hides all four named
     * entries.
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
        // Matching is by exact centerName, and each false flag drops every item with that name.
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
     * The first module with a matching moduleKey wins, even if a later one holds the unit. Returns
     * null if the module, the unit or its value is missing.
     */
    fun getModuleUnit(moduleKey: String, unitKey: String): String? {
        val unitList =
            resourceAndUnitList?.find { it.resource?.moduleKey == moduleKey }?.unitList
        val iconKey = unitList?.find { it.unitKey == unitKey }
        return iconKey?.unitValue
    }

    fun getIcon(
        unitKey: String
    ): String? {
        return getModuleUnit("app_icon", unitKey)
    }

    fun getThemeColor(default: l_2): l_2 {

        // colors of the "common_color" module override the given defaults
        val unitList =
            resourceAndUnitList?.find { it.resource?.moduleKey == "common_color" }
        var primary: Long = default.a
        var onPrimary: Long = default.b
        var secondary: Long = default.f
        var onSecondary: Long = default.g
        var tertiary: Long = default.j
        var onTertiary: Long = default.k
        var surfaceTint: Long = default.t
        var background: Long = default.n
        var surface: Long = default.p
        // errorContainer never comes from default or from the units.
        val errorContainer: Long = t_2.f
        var error: Long = default.w
        var onError: Long = default.x
        var outlineVariant: Long = default.B
        var surfaceBright: Long = default.D
        var surfaceContainer: Long = default.F


        if (unitList != null) {
            // If parsing throws, the loop stops there. Colors set before the failure stay, and the
            // rest keep their defaults.
            try {
                val units = unitList.unitList
                if (units != null) {
                    // Every unit is checked against every key, so a repeated key ends with its
                    // last value.
                    for (i in units.indices) {
                        if (units[i].unitKey == "primary") {
                            primary = ThemeColors.parseColor(units[i].unitValue ?: "")
                        }
                        if (units[i].unitKey == "onPrimary") {
                            onPrimary = ThemeColors.parseColor(units[i].unitValue ?: "")
                        }
                        if (units[i].unitKey == "secondary") {
                            secondary = ThemeColors.parseColor(units[i].unitValue ?: "")
                        }
                        if (units[i].unitKey == "onSecondary") {
                            onSecondary = ThemeColors.parseColor(units[i].unitValue ?: "")
                        }
                        if (units[i].unitKey == "tertiary") {
                            tertiary = ThemeColors.parseColor(units[i].unitValue ?: "")
                        }
                        if (units[i].unitKey == "onTertiary") {
                            onTertiary = ThemeColors.parseColor(units[i].unitValue ?: "")
                        }
                        if (units[i].unitKey == "surfaceTint") {
                            surfaceTint = ThemeColors.parseColor(units[i].unitValue ?: "")
                        }
                        if (units[i].unitKey == "background") {
                            background = ThemeColors.parseColor(units[i].unitValue ?: "")
                        }
                        if (units[i].unitKey == "surface") {
                            surface = ThemeColors.parseColor(units[i].unitValue ?: "")
                        }
                        if (units[i].unitKey == "error") {
                            error = ThemeColors.parseColor(units[i].unitValue ?: "")
                        }
                        if (units[i].unitKey == "onError") {
                            onError = ThemeColors.parseColor(units[i].unitValue ?: "")
                        }
                        if (units[i].unitKey == "outlineVariant") {
                            outlineVariant = ThemeColors.parseColor(units[i].unitValue ?: "")
                        }
                        if (units[i].unitKey == "surfaceBright") {
                            surfaceBright = ThemeColors.parseColor(units[i].unitValue ?: "")
                        }
                        if (units[i].unitKey == "surfaceContainer") {
                            surfaceContainer = ThemeColors.parseColor(units[i].unitValue ?: "")
                        }
                    }
                }
            } catch (e: Exception) {
                Log.d("----------", e.toString())
            }
        }

        val themeLocals = m.e(
            primary,
            onPrimary,
            secondary,
            onSecondary,
            tertiary,
            onTertiary,
            background,
            0L,
            surface,
            errorContainer,
            surfaceTint,
            error,
            onError,
            outlineVariant,
            surfaceBright,
            surfaceContainer,
            -1758045796
        )

        return themeLocals
    }

}
