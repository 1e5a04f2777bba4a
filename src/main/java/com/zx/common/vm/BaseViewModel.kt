package com.zx.common.vm

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow

open class BaseViewModel : ViewModel() {
    val loading = MutableStateFlow(false)

    @JvmName("loadingFlow")
    fun getLoading() = loading
}
