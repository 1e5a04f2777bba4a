/*
 * A plain holder of nine read-only strings, which ImagePath carries as licenseOcrCheckRes.
 */
package com.zx.common.bean

class LicenseOcrCheckRes(
    val address: String,
    val captial: String,
    val date: String,
    val issue: String,
    val legalName: String,
    val licenseNo: String,
    val name: String,
    val period: String,
    val type: String
)
