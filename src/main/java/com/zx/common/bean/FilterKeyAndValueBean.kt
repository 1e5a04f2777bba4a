package com.zx.common.bean

/** One filter choice: the code sent to the server and the name shown. */
data class FilterKeyAndValueBean(val code: String, val name: String)
