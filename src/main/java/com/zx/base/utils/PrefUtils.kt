/*
 * Property delegate over the app_prefs SharedPreferences file: each read and write looks the file
 * up again and picks the typed getter or putter from the value's type.
 */
package com.zx.base.utils

import android.content.Context
import com.blankj.utilcode.util.Utils
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** A property kept in the app's shared preferences under [key]. */
class PrefUtils<T>(private val key: String, private val default: T) : ReadWriteProperty<Any?, T> {
    private val prefs get() = Utils.getApp().getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = with(prefs) {
        // The default's type picks the getter; a String or a null default goes to getString.
        when (default) {
            is Boolean -> getBoolean(key, default)
            is Int -> getInt(key, default)
            is Long -> getLong(key, default)
            is Float -> getFloat(key, default)
            else -> getString(key, default as String?)
        } as T
    }

    /**
     * apply() stores the value asynchronously and returns nothing.
     */
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = with(prefs.edit()) {
        when (value) {
            is Boolean -> putBoolean(key, value)
            is Int -> putInt(key, value)
            is Long -> putLong(key, value)
            is Float -> putFloat(key, value)
            else -> putString(key, value as String?)
        }.apply()
    }
}
