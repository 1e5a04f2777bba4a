/*
 * Immutable holder for license check fields such as number, legal name and period, all strings.
 */
package com.zx.lib_web.bean

class LicenseOcrCheckRes(
    val  address:String,
    val  captial:String,
    val  date:String,
    val  issue:String,
    val  legalName:String,
    val  licenseNo:String,
    val  name:String,
    val  period:String,
    val  type:String,
)
