/*
 * Creates view models in one of two modes, fixed by the constructor that was called. Mode 0 wraps
 * the given loading flow in a CaptchaViewModel. Mode 1 builds a SessionViewModel from brand JSON
 * held in ThemeColors and starts its token fetch.
 */
package app.auth

import android.text.TextUtils

import androidx.lifecycle.ViewModel
import androidx.lifecycle.g1_2

import app.util2.ThemeColors

import auth.SessionViewModel

import com.google.gson.Gson
import com.zx.common.bean.BrandData

import r2.l_2

import app.flow.c0_2
import app.flow.k0_2

class CaptchaViewModelFactory : g1_2 {
    val type: Int
    // type 0: loading flow, type 1: color scheme, set from outside
    var argument: Any? = null

    constructor() {
        type = 1
    }

    constructor(loading: c0_2) {
        type = 0
        argument = loading
    }

    /**
     * modelClass is never read; only type picks the result, which is cast unchecked to T.
     */
    override fun <T : ViewModel?> a(modelClass: Class<T>): T {
        return when (type) {
            0 -> {
                CaptchaViewModel(argument as c0_2) as T
            }
            else -> {
                // This cast fails unless argument was set to an l_2 before this call.
                argument as l_2
                val vm = SessionViewModel()
                // Null or empty brand data throws before any JSON parsing.
                if (TextUtils.isEmpty(ThemeColors.brandData)) {
                    throw Exception("静态资源获取为空,请设置默认资源")
                }
                val asset = Gson().fromJson(
                    ThemeColors.brandData,
                    BrandData::class.java
                )
                // The scope comes from the parsed asset and is set before fetchSessionToken runs.
                vm.sessionScope = k0_2.b(asset)
                vm.fetchSessionToken()
                return vm as T
            }
        }
    }
}
