/*
 * Immutable record of four required non-null strings, compared and copied by value.
 */
package com.zx.base.baseurl.bean

data class PreViewBean(
    val key: String,
    val baseUrl: String,
    val webUrl: String,
    val name: String
)
