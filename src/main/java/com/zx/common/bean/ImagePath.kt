/*
 * Bundles an image URL, text fields and a LicenseOcrCheckRes. bankCard and idcard are mutable and
 * nullable, and both start as empty strings.
 */
package com.zx.common.bean

class ImagePath(
    val imgUrl: String,
    val name: String,
    val validDate: String,
    val visitImgUrl: String,
    val address: String,
    val authority: String,
    val nation: String,
    val sex: String,
    val birth: String,
    val licenseOcrCheckRes: LicenseOcrCheckRes
) {
    var bankCard: String? = ""

    var idcard: String? = ""
}
