package com.jh.app.common.vm

import androidx.lifecycle.ViewModel
import com.zx.base.utils.PrefUtils

/** Whether the guide was seen. */
var isGuide: Boolean by PrefUtils("IS_GUIDE_KEY", false)

class GuideVM : ViewModel() {
    /** Remembers that the guide was seen, then runs [back]. */
    fun setIsGuide(back: () -> Unit) {
        isGuide = true
        back()
    }
}
