package com.jh.app.tabs

import com.jh.hct.AppTest
import com.welsara.agent.login.repository.LoginRepository
import com.zx.common.user.setUser
import app.util2.Md5Digest
import com.zx.lib_net.RxHttpManager
import kotlinx.coroutines.runBlocking
import stubs.server.StubServer

/** One stub server for the tab tests, set as the app's server before the Application starts. */
object TabsServer {
    val server: StubServer get() = AppTest.server

    /** Logs [user] in through the login API and stores it as the app does after login. */
    fun login(user: String = "zhangsan", pwd: String = "Test@123") = runBlocking {
        LoginRepository.login(user, Md5Digest.md5Hex(pwd))!!.also { setUser(it); RxHttpManager.setToken(it.token) }
    }
}
