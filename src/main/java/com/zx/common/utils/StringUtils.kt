package com.zx.common.utils

import android.annotation.SuppressLint
import android.provider.Settings
import com.blankj.utilcode.util.Utils

object StringUtils {
    @SuppressLint("HardwareIds")
    fun getAndroidID(): String =
        Settings.Secure.getString(Utils.getApp().contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    /** 13812345678 -> 138****5678; anything that is not a mobile number is returned as it is. */
    fun asteriskWithPhone(phone: String?): String =
        if (!isMobileNum(phone)) phone ?: "" else phone!!.replaceRange(3, 7, "****")

    fun isMobileNum(text: String?): Boolean = text != null && Regex("^1\\d{10}$").matches(text)
}
