/*
 * Holds an image URL, recognized personal fields and a nested license check result; bankCard and
 * idcard start empty and can be set after construction.
 */
package com.zx.lib_web.bean

class ImagePath(
    val  imgUrl:String,
    val  name:String,
    val  validDate:String,
    val  visitImgUrl:String,
    val  address:String,
    val  authority:String,
    val  nation:String,
    val  sex:String,
    val  birth:String,
    val  licenseOcrCheckRes: LicenseOcrCheckRes
) {
    var  bankCard:String? = ""
    var  idcard:String? = ""
}
