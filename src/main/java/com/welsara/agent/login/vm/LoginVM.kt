/*
 * Handles agent login by phone code or by user and password, with loading tracking each request. A
 * phone login that finds one account goes straight on to phoneLoginNext; several accounts go back
 * to the caller to choose from.
 */
package com.welsara.agent.login.vm

import com.zx.common.bean.PhoneLoginData
import com.zx.common.ktx.launch
import com.zx.common.repository.AgentPubRepository
import com.zx.common.vm.MsgViewModel

class LoginVM : MsgViewModel() {

    fun phoneLogin(
        phone: String,
        code: String,
        back: (PhoneLoginData?) -> Unit
    ) {
        launch({
            val data = AgentPubRepository.getAccountListByPhone(phone, code)
            // If the response or its name list is null, back is never called; an empty list takes
            // the else branch and is passed back.
            data?.userNameList?.let {
                // A single account logs in directly; otherwise the caller picks one
                if (it.size == 1) {
                    // Passes an empty password and the verification code from the lookup response,
                    // not the code the user typed.
                    phoneLoginNext(
                        it[0].username.orEmpty(),
                        "",
                        data.verificationCode.orEmpty(),
                        false
                    ) {
                        back(null)
                    }
                } else {
                    back(data)
                }
            }
        }, {}, {}, loading = loading)
    }

    fun phoneLoginNext(
        userName: String,
        pwd: String,
        verificationCode: String,
        isAuthLogin: Boolean = false,
        back: () -> Unit
    ) {
        launch({
            AgentPubRepository.phoneLoginNext(
                pwd,
                userName,
                verificationCode,
                isAuthLogin,
                back
            )
        }, {}, {}, loading = loading)
    }

    /**
     * doLogin is given back, so when it runs depends on doLogin.
     */
    fun login(user: String, password: String, back: () -> Unit) {
        launch({ doLogin(user, password, back) }, {}, {}, loading = loading)
    }

}
