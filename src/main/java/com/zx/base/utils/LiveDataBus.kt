package com.zx.base.utils

import androidx.lifecycle.MutableLiveData
import app.lifecycle.StickyLiveDataCache

/** One LiveData a key, shared by whoever sends or observes it. */
class LiveDataBus private constructor() {
    @Suppress("UNCHECKED_CAST")
    fun <T> with(key: String, type: Class<T>): MutableLiveData<T?> =
        StickyLiveDataCache.INSTANCE.getOrCreate(key) as MutableLiveData<T?>

    companion object {
        private val instance = LiveDataBus()
        fun getInstance() = instance
    }
}
