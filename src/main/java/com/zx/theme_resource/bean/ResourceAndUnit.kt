/*
 * Pairs one static resource with its list of units.
 */
package com.zx.theme_resource.bean

data class ResourceAndUnit(
    val resource: ResourceItem? = null,
    val unitList: List<UnitItem>? = arrayListOf()
)
