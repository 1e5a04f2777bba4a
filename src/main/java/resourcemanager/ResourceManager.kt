/*
 * Turns a BrandRawData payload into an AppConfig and hands finished configs on for caching.
 * processRawData keeps modules whose key starts with "app_" or "app-" as raw modules. It flattens
 * the units of those modules, plus any starting with "common_img", into one attribute map per
 * module name through getUnitKeyAndValue and parseAppHermesUnit. It builds theme colors from that
 * data and filters and sorts the tab, home page and center lists. saveToCache passes a config to
 * x_2.w and only logs any failure.
 */
package resourcemanager

import app.action.AgentTask
import android.text.TextUtils
import android.util.Log
import com.google.gson.Gson
import com.jh.hct.App
import com.zx.theme_resource.bean.AppConfig
import com.zx.theme_resource.bean.BrandRawData
import com.zx.theme_resource.bean.ResourceAndUnit
import com.zx.theme_resource.bean.UnitItem
import app.core.AppUtils
import java.util.LinkedHashMap
import java.util.regex.Pattern
import themecolor.ThemeColorUtils
import wf.x_2

object ResourceManager {
    val gson = Gson()
    var defaultConfig: AppConfig = AppConfig()
    val moduleList = ArrayList<ResourceAndUnit>()

    /**
     * Process raw brand data and build structured AppConfig.
     */
    fun processRawData(data: BrandRawData): AppConfig {
        Log.d("ResourceManager", "processRawData: raw tabs=${data.tabBarList?.size}, homePages=${data.homePageList?.size}, resources=${data.resourceAndUnitList?.size}, centers=${data.centerList?.size}")

        // These prefixes are checked only in the second loop, so whitelisted modules reach
        // moduleData but never rawAppModules.
        val whitelistPrefixes = setOf("common_img")
        val allModules = data.resourceAndUnitList ?: emptyList()
        Log.d("ResourceManager", "processRawData: total modules=${allModules.size}, whitelist=$whitelistPrefixes")

        // Build module data structure
        val moduleData = LinkedHashMap<String, MutableMap<String, String>>()
        // Collects the untouched ResourceAndUnit entries that become rawAppModules; for example
        // "app_home" is added but "common_img_bg" is not.
        val moduleList = ArrayList<ResourceAndUnit>()

        for (module in allModules) {
            // A missing resource or moduleKey becomes "", which fails every prefix test, so that
            // module is skipped in both loops.
            val moduleKey = module.resource?.moduleKey ?: ""
            // Collect all app_/app- modules
            if (moduleKey.startsWith("app_") || moduleKey.startsWith("app-")) {
                moduleList.add(module)
            }
        }
        for (module in allModules) {
            val moduleKey = module.resource?.moduleKey ?: ""
            // Include app_/app- modules and whitelisted modules
            if (!moduleKey.startsWith("app_") && !moduleKey.startsWith("app-") &&
                whitelistPrefixes.none { moduleKey.startsWith(it) }) {
                continue
            }
            // Different keys can map to the same module name; the later one then replaces the
            // earlier map at the assignment below.
            val moduleName = AppUtils.getModuleName(moduleKey)
            val units = module.unitList
            Log.d("ResourceManager", "processRawData: moduleKey='$moduleKey' -> moduleName='$moduleName', unitListSize=${units?.size}")
            val unitMap = LinkedHashMap<String, String>()
            units?.forEach { unit ->
                val (key, value) = getUnitKeyAndValue(unit)
                // Units with a missing key or value come back as a blank pair and are dropped
                // here, and so are whitespace-only values.
                if (key.isNotBlank() && value.isNotBlank()) {
                    val updateTime = unit.createTime
                    val lastUpdateTime = unit.lastUpdateTime
                    val mapInfo = parseAppHermesUnit(key, value, updateTime, lastUpdateTime)
                    // A later unit with the same attribute name overwrites an earlier one within
                    // this module.
                    unitMap.putAll(mapInfo)
                }
            }
            // Modules with no usable units are left out entirely, so the color lookups below fall
            // through to the next choice.
            if (unitMap.isNotEmpty()) {
                moduleData[moduleName] = unitMap
            }
        }
        Log.d("ResourceManager", "processRawData: moduleData keys=${moduleData.keys}")

        // Get theme colors
        val colorModule = moduleData["themeColors"] ?: moduleData["color"] ?: emptyMap()
        val colorsWithRgb = ThemeColorUtils.buildThemeColors(colorModule)
        // Add RGB values to themeColors module
        val themeColorsUnits = moduleData["themeColors"]
        // Only an existing "themeColors" map receives the RGB entries, so colors taken from
        // "color" leave that module unchanged. The map is the same mutable object stored in
        // moduleData, so the entries appear in the snapshot taken below.
        if (themeColorsUnits != null) {
            themeColorsUnits.putAll(colorsWithRgb.rgbValues)
            Log.d("ResourceManager", "processRawData: added ${colorsWithRgb.rgbValues.size} RGB values to themeColors module")
        }

        // Filter tabBar: configPlatform == "APP" and configStatus == 1
        val filteredTabBar = data.tabBarList
            ?.filter { it.configPlatform == "APP" && it.configStatus == 1 }
            ?.sortedBy { it.sort }
            ?: emptyList()
        Log.d("ResourceManager", "processRawData: filtered ${filteredTabBar.size} tabs (from ${data.tabBarList?.size ?: 0})")

        // Filter homePage: configStatus == 1 and sort by sort
        val filteredHomePages = data.homePageList
            ?.filter { it.configStatus == 1 }
            ?.sortedBy { it.sort }
            ?: emptyList()
        Log.d("ResourceManager", "processRawData: filtered ${filteredHomePages.size} homePages (from ${data.homePageList?.size ?: 0})")

        // Filter centerList: configStatus == 1 and sort by sort
        val filteredCenterItems = data.centerList
            ?.filter { it.configStatus == 1 }
            ?.sortedBy { it.sort }
            ?: emptyList()
        Log.d("ResourceManager", "processRawData: filtered ${filteredCenterItems.size} centerItems (from ${data.centerList?.size ?: 0})")

        return AppConfig(
            defaultThemeColors = colorsWithRgb,
            moduleData = moduleData.mapValues { it.value.toMap() },
            tabBarList = filteredTabBar,
            homePageList = filteredHomePages,
            centerItems = filteredCenterItems,
            brandName = data.brand?.projectBrand ?: "",
            projectName = data.brand?.projectName ?: "",
            configTime = System.currentTimeMillis(),
            rawAppModules = moduleList
        ).also {
            Log.d("ResourceManager", "processRawData: done, total modules=${it.moduleData.size}, colors=${colorModule.size}, rawAppModules=${moduleList.size}")
        }
    }

    private fun getUnitKeyAndValue(unit: UnitItem): Pair<String, String> {
        val key = unit.unitKey ?: ""
        val value: String? = unit.unitValue
        // A blank pair is the "skip this unit" signal that processRawData checks for.
        if (key.isEmpty() || value.isNullOrEmpty()) return Pair("", "")
        return Pair(key, value)
    }

    /**
     * Parse a single unit into module data:
     * - "color" keys: attr name -> color value, plus an "Rgb" entry
     * - icon/tops keys -> URL with timestamp
     * - other keys: attr name -> value
     */
    private fun parseAppHermesUnit(
        unitKey: String, unitValue: String,
        createTime: String?, lastUpdateTime: String?
    ): Map<String, String> {
        val map = LinkedHashMap<String, String>()
        val attrName = AppUtils.getAttrName(unitKey)

        if (!TextUtils.isEmpty(unitValue)) {
            // The match ignores case, and "color" is tested first, so a key containing both
            // "color" and "icon" is treated as a color.
            if (unitKey.lowercase().contains("color")) {
                map[attrName] = unitValue
                val rgb = if (!TextUtils.isEmpty(unitValue)) {
                    // Example: "#FF8000" becomes "FF8000", then 255,128,0. Only the first six
                    // characters are read, so "#FF8000CC" gives the same result. Fewer than six
                    // characters makes substring throw, which yields "0,0,0".
                    val v = unitValue.trim().let { if (it.startsWith("#")) it.substring(1) else it }
                    try {
                        val r = Integer.parseInt(v.substring(0, 2), 16)
                        val g = Integer.parseInt(v.substring(2, 4), 16)
                        val b = Integer.parseInt(v.substring(4, 6), 16)
                        "$r,$g,$b"
                    } catch (e: Exception) { "0,0,0" }
                } else { "0,0,0" }
                // The RGB string is stored under the attribute name plus "Rgb", for example
                // "primary" and "primaryRgb".
                map["${attrName}Rgb"] = rgb
            } else if (unitKey.lowercase().contains("icon") || unitKey.lowercase().contains("tops")) {
                // icon/tops entries need URL with timestamp
                val updateTime = lastUpdateTime ?: createTime
                val newUrl = if (TextUtils.isEmpty(unitValue)) "" else {
                    val timeStr = if (!TextUtils.isEmpty(updateTime)) {
                        // All non-digits are stripped, for example "12:34" becomes "1234". If no
                        // digits remain, the current millis are used, so that URL differs on every
                        // run.
                        Pattern.compile("[^0-9]").matcher(updateTime!!).replaceAll("").takeIf { it.isNotEmpty() }
                            ?: System.currentTimeMillis().toString()
                    } else System.currentTimeMillis().toString()
                    // Example: "a.png?x=1" becomes "a.png?x=1&t=1234", while "a.png" becomes
                    // "a.png?t=1234".
                    if (unitValue.contains("?")) "$unitValue&t=$timeStr" else "$unitValue?t=$timeStr"
                }
                map[attrName] = newUrl
            } else {
                map[attrName] = unitValue
            }
        }
        return map
    }

    fun saveToCache(app: App, config: AppConfig) {
        // Exceptions are logged and not rethrown, so callers get no sign that saving failed.
        try {
            x_2.w(AgentTask(app, config, null, 12))
            android.util.Log.d("ResourceManager", "saveToCache: saved successfully")
        } catch (e: Exception) {
            android.util.Log.e("ResourceManager", "saveToCache: failed", e)
        }
    }

}
