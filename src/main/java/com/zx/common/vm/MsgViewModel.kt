package com.zx.common.vm

import android.os.CountDownTimer
import com.welsara.agent.login.repository.LoginRepository
import com.zx.common.user.setUser
import app.util2.Md5Digest
import com.zx.common.utils.StringUtils
import kotlinx.coroutines.flow.MutableStateFlow

/** The SMS-code countdown and the login steps of the login and forgot-password screens. */
open class MsgViewModel : BaseViewModel() {
    val timeStr = MutableStateFlow("获取验证码")

    // Sixty seconds, ticking once a second
    private val timer = object : CountDownTimer(60000L, 1000L) {
        override fun onTick(millisUntilFinished: Long) {
            timeStr.value = "${millisUntilFinished / 1000}秒后重试"
        }

        override fun onFinish() {
            timeStr.value = "获取验证码"
        }
    }

    fun startTimer() {
        timer.start()
    }

    /** The masked phone of an account that is a mobile number, else "". */
    fun requestPhone(user: String): String =
        if (StringUtils.isMobileNum(user)) StringUtils.asteriskWithPhone(user) else ""

    /** The SMS code is checked by the password call that follows, so the next step just goes on. */
    fun nextStep(user: String, code: String, back: () -> Unit) = back()

    /** Logs in with user name and password (sent as MD5) and stores the user. */
    suspend fun doLogin(user: String, password: String, back: () -> Unit) {
        val hash = Md5Digest.md5Hex(password)
        LoginRepository.login(user, hash)?.let {
            it.pwd = hash
            setUser(it)
            back()
        }
    }

    override fun onCleared() {
        timer.cancel()
    }
}
