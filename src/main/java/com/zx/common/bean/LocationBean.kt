package com.zx.common.bean

/**
 * @description: 地址Bean
 */
data class LocationBean(
        val latitude: String,//纬度
        val longitude: String,//经度
        val address: String//地址
)
