/*
 * Shows a short toast from any thread by posting to the main looper; null text shows as empty.
 */
package com.zx.base.utils

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.blankj.utilcode.util.Utils

object ToastUtils {
    fun normal(msg: String?) {
        Handler(Looper.getMainLooper()).post { Toast.makeText(Utils.getApp(), msg ?: "", Toast.LENGTH_SHORT).show() }
    }
}
