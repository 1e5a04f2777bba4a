/*
 * Holds the account-switching state. init loads the current user, the selected key (that user's
 * name) and the saved accounts into state flows. The methods then update those flows and the
 * stored users. Work runs through BaseViewModel's launch, with loading passed for login and
 * logout.
 */
package com.welsara.agent.login.vm

import com.welsara.agent.login.repository.LoginRepository
import com.zx.common.bean.AgentLoginResult
import com.zx.common.ktx.launch
import com.zx.common.user.getUser
import com.zx.common.user.getUserList
import com.zx.common.user.logoutUser
import com.zx.common.user.saveLastUser
import com.zx.common.user.saveUserList
import com.zx.common.user.setUser
import com.zx.common.vm.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow

/** The saved accounts: switch, remove, log out. */
class UpdateUserVM : BaseViewModel() {
    val userList = MutableStateFlow<List<AgentLoginResult>>(emptyList())
    val user = MutableStateFlow<AgentLoginResult?>(null)
    val key = MutableStateFlow<String?>(null)

    init {
        launch({
            user.value = getUser()
            key.value = user.value?.username
            userList.value = getUserList().values.toList()
        })
    }

    fun setKey(username: String) {
        key.value = username
    }

    /** Logs in with the saved account's user name and (MD5) password; [fail] when the server refuses. */
    fun login(account: AgentLoginResult, ok: () -> Unit, fail: () -> Unit) {
        launch({
            // The stored password goes to the server unchanged.
            val result = LoginRepository.login(account.username, account.pwd)
            if (result == null) fail() else {
                // The saved password is copied onto the result before setUser, so the stored user
                // keeps it for the next switch.
                result.pwd = account.pwd
                setUser(result)
                ok()
            }
        }, { fail() }, loading = loading)
    }

    /** Ends the session; [account] is the one the login screen then offers. */
    fun logout(account: AgentLoginResult?, back: () -> Unit) {
        launch({
            // A failed server logout is ignored; the local logout and the callback still happen.
            runCatching { LoginRepository.logout() }
            logoutUser()
            saveLastUser(account)
            back()
        }, loading = loading)
    }

    fun deleteUser(account: AgentLoginResult) {
        launch({
            // The saved users form a map keyed by user name; the entry is removed, stored, then
            // republished as a list.
            val users = getUserList().also { it.remove(account.username) }
            saveUserList(users)
            userList.value = users.values.toList()
        })
    }
}
