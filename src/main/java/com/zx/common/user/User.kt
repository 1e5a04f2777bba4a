package com.zx.common.user

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile
import android.content.Context
import cn.jpush.android.api.JPushInterface
import com.blankj.utilcode.util.Utils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.umeng.analytics.MobclickAgent
import com.zx.common.bean.AgentAuthInfo
import com.zx.common.bean.AgentLoginResult
import com.zx.lib_net.RxHttpManager
import com.zx.other_sdk.jpush.PushReceiver
import com.zx.permission_interception.bean.PupItem
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

// The user file of the running Application (one instance a process, as DataStore requires)
private var store: Pair<Context, DataStore<Preferences>>? = null
private val dataStore: DataStore<Preferences>
    @Synchronized get() = Utils.getApp().let { app ->
        store?.takeIf { it.first === app }?.second
            ?: PreferenceDataStoreFactory.create { app.preferencesDataStoreFile("user") }.also { store = app to it }
    }

private suspend fun read(key: String): String =
    dataStore.data.map { it[stringPreferencesKey(key)] ?: "" }.first()

private suspend fun write(key: String, value: String) {
    dataStore.edit { it[stringPreferencesKey(key)] = value }
}

private inline fun <reified T> String.parse(): T? =
    if (isEmpty()) null else Gson().fromJson(this, object : TypeToken<T>() {}.type)

/** The logged-in user, or null. */
suspend fun getUser(): AgentLoginResult? = read("USER_KEY").parse()

/** Stores the logged-in user as the last login and keeps it in the saved-accounts list (by user name). */
suspend fun setUser(user: AgentLoginResult) {
    write("USER_KEY", Gson().toJson(user))
    saveLastUser(user)
    saveUserList(getUserList().also { it[user.username] = user })
}

/** Signs out (app/camera/util/CameraHelper.kt clearUserData): the user, its token and push alias go; the saved accounts and last login stay. */
suspend fun logoutUser() {
    write("USER_KEY", "")
    RxHttpManager.setToken("")
    JPushInterface.deleteAlias(Utils.getApp(), PushReceiver.ALIAS_DELETE_SEQUENCE)
    MobclickAgent.onProfileSignOff()
}

suspend fun getUserList(): MutableMap<String, AgentLoginResult> =
    read("USER_LIST_KEY").parse<LinkedHashMap<String, AgentLoginResult>>() ?: LinkedHashMap()

suspend fun saveUserList(users: Map<String, AgentLoginResult>) = write("USER_LIST_KEY", Gson().toJson(users))

suspend fun getAgent(): AgentAuthInfo? = read("AGENT_KEY").parse()

suspend fun getPupData(): List<PupItem>? = read("POP_DATA").parse()

suspend fun savePupData(data: List<PupItem>) = write("POP_DATA", Gson().toJson(data))

/** The account the login screen offers first (null: none). */
suspend fun getLastUser(): AgentLoginResult? = read("LAST_USER_KEY").parse()

suspend fun saveLastUser(user: AgentLoginResult?) = write("LAST_USER_KEY", if (user == null) "" else Gson().toJson(user))
