/*
 * Banner record that extends BaseBean and keeps its image address in the overridden data property.
 */
package com.welsara.agent.home.bean

import hd.BaseBean
import com.google.gson.annotations.SerializedName

data class BannerInfo(
    val id: Int? = 0,
    val createTime: String? = "",
    val type: String? = "",
    val status: String? = "",
    val name: String? = "",
    @SerializedName("imgUrl")
    override val data: String,
    val path: String? = "",
    val position: String = "",
    val bannerType: String = ""
) : BaseBean()
