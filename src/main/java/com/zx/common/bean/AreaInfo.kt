/*
 * Serializable tree node for a province, city or district, holding its nested child areas.
 */
package com.zx.common.bean

import java.io.Serializable

/**
 * Description: 省市区
 */
data class AreaInfo(
    var areaCode: String? = "",
    var label: String? = "",
    val children: MutableList<AreaInfo> = mutableListOf()
) : Serializable{
    override fun toString(): String {
        // Interpolating children calls each child's toString, so the output covers the whole
        // subtree.
        return "AreaInfo(areaCode=$areaCode, label=$label, children=$children)"
    }
}
