package com.welsara.agent.login

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.login.fetchResetStatus
import com.welsara.agent.login.repository.LoginRepository
import com.zx.common.user.logoutUser
import kotlinx.coroutines.launch

object LoginResetPsdUtils {
    /** Asks the server whether this is a first login; [back] gets that flag and the reset security code. */
    fun netFirstLoginResetPsd(owner: LifecycleOwner, back: (Boolean, String?) -> Unit) {
        owner.lifecycleScope.launch {
            runCatching { fetchResetStatus(back) }.onFailure { back(false, null) }
        }
    }

    /** Ends the session on the server (whatever it answers) and forgets the current user. */
    fun logout(owner: LifecycleOwner, back: () -> Unit) {
        owner.lifecycleScope.launch {
            runCatching { LoginRepository.logout() }
            logoutUser()
            back()
        }
    }
}
