/*
 * A serializable pair of mutable string fields, both empty by default.
 */
package com.zx.common.bean

import java.io.Serializable

data class FileMap(
    var BANK_CARD: String = "",
    var OPEN_ACCOUNT: String = ""
): Serializable
