/*
 * Bundles one brand with its tab bar, home page, resource and center lists.
 */
package com.zx.theme_resource.bean

/**
 * Each list defaults to empty and the brand defaults to null.
 */
data class BrandRawData(
    val brand: BrandInfo? = null,
    val tabBarList: List<TabBarItem>? = arrayListOf(),
    val homePageList: List<HomePageItem>? = arrayListOf(),
    val resourceAndUnitList: List<ResourceAndUnit>? = arrayListOf(),
    val centerList: List<CenterItem>? = arrayListOf()
)
