/*
 * Runs password recovery: getPhone writes the account's phone into phone, next runs the
 * verification step, and setPwd sends the new password as an MD5 hex digest with the code.
 */
package com.welsara.agent.login.vm

import com.zx.common.ktx.launch
import com.zx.common.repository.AgentPubRepository
import app.util2.Md5Digest
import com.zx.common.vm.MsgViewModel
import kotlinx.coroutines.flow.MutableStateFlow

class ForgetVM : MsgViewModel() {

    var phone = MutableStateFlow("")
    fun getPhone(user: String) {
        launch({ phone.value = requestPhone(user) })
    }

    fun next(user: String, code: String, back: () -> Unit) {
        launch({ nextStep(user, code, back) }, {}, { loading.value = false })
    }

    fun setPwd(user: String, pwd: String, code: String, back: () -> Unit) {
        launch({
            AgentPubRepository.setPwd(user, Md5Digest.md5Hex(pwd), code)
            // back only runs if setPwd returned without throwing.
            back.invoke()
        }, {}, {}, loading = loading)
    }
}
