// Stub backend, login area: image captcha, SMS codes, password / SMS login, account choice, forgot
// and first password, logout.
package stubs.server

fun loginResult(s: ServerState, acc: Account, token: String, phoneLogin: Boolean = false) = linkedMapOf(
    "actList" to s.accountsByPhone(acc.phone).map { actItem(s, it) },
    "username" to acc.userName, "agentNo" to acc.agentNo, "agentName" to acc.agentName, "status" to acc.status,
    "token" to token, "inviterCode" to acc.inviterCode, "levels" to acc.levels, "isShowAward" to false,
    "parentAgent" to acc.parentAgent, "realname" to acc.realname, "relationChain" to acc.relationChain,
    "infoPerfection" to acc.infoPerfection, "policyName" to acc.policies.joinToString(",") { s.policyName(it) },
    "pwd" to "", "agentType" to acc.agentType, "source" to acc.source, "firstLogin" to acc.firstLogin,
    "expandWay" to acc.expandWay, "openId" to "", "invoiceWay" to "", "isPhoneLogin" to phoneLogin,
    "phoneNo" to acc.phone, "time" to s.now(), "businessStatus" to acc.businessStatus,
)

fun actItem(s: ServerState, a: Account) = linkedMapOf(
    "account" to a.userName, "agentName" to a.agentName, "policyName" to a.policies.map { s.policyName(it) },
    "username" to a.userName, "phoneMac" to "", "agentNo" to a.agentNo,
)

fun authRoutes(srv: StubServer) {
    val s = srv.state
    fun captchaBean(key: String) = mapOf("picBase64Str" to StubServer.base64(StubServer.png(s.newCaptcha(key))))
    fun findAccount(name: String): Account =
        s.account(name) ?: s.accountsByPhone(name).singleOrNull() ?: throw ApiError(500, "用户名或密码错误")

    fun passwordLogin(name: String, pwd: String): Account {
        val acc = findAccount(name)
        if (acc.wrongPasswords >= s.data.maxWrongPasswords) throw ApiError(500, "密码错误次数过多，账户已锁定，请找回密码")
        if (!acc.pwdMd5.equals(pwd.trim(), ignoreCase = true)) {
            acc.wrongPasswords++
            val left = s.data.maxWrongPasswords - acc.wrongPasswords
            throw ApiError(500, if (left > 0) "用户名或密码错误，还可尝试${left}次" else "密码错误次数过多，账户已锁定，请找回密码")
        }
        acc.wrongPasswords = 0
        return acc
    }

    /** A login ticket from queryUserNameByPhone, valid for the accounts of its phone. */
    fun ticketLogin(name: String, ticket: String): Account {
        val (phone, exp) = s.loginTickets[ticket] ?: throw ApiError(500, "验证码已失效，请重新获取")
        if (exp <= s.now()) { s.loginTickets.remove(ticket); throw ApiError(500, "验证码已失效，请重新获取") }
        val acc = s.accountsByPhone(phone).firstOrNull { it.userName == name } ?: throw ApiError(500, "账号与手机号不匹配")
        s.loginTickets.remove(ticket)
        return acc
    }

    // Image captcha: the PNG as Base64 in picBase64Str (or as the bare data string for type 8).
    srv.route("pub/captcha/getCaptchaByPhoneNo", auth = false) { r -> captchaBean("phone:" + r.require("phoneNo", "手机号")) }
    srv.route("pub/captcha/getCaptcha", auth = false) { r -> captchaBean("user:" + r.require("username", "用户名")) }
    srv.route("agent/getGraphicVerificationCode", auth = false) { r ->
        StubServer.base64(StubServer.png(s.newCaptcha("phone:" + r.require("phoneNo", "手机号"))))
    }
    srv.route("agent/account/getCaptchaCode") { r -> captchaBean("session:" + r.user.userName) }
    srv.route("pub/captcha/verifyCaptcha", auth = false) { r ->
        s.checkCaptcha("user:" + r.require("username", "用户名"), r.require("captchaCode", "图形验证码")); null
    }

    // SMS codes (printed to the log; tests read them with state.lastSmsCode(phone)).
    srv.route("agent/loginSendSms", auth = false) { r ->
        val phone = r.require("phoneNo", "手机号")
        s.checkCaptcha("phone:$phone", r.require("captchaCode", "图形验证码"))
        if (s.accountsByPhone(phone).isEmpty()) throw ApiError(500, "该手机号未注册")
        s.sendSms(phone, "login"); null
    }
    srv.route("agent/operator/loseLoginPassSecurityCode", auth = false) { r ->
        val name = r.require("username", "用户名")
        s.checkCaptcha("user:$name", r.require("captchaCode", "图形验证码"))
        val acc = s.account(name) ?: throw ApiError(500, "用户不存在")
        s.sendSms(acc.phone, "reset:$name"); null
    }
    srv.route("agent/agentPhoneUpdate/gainSecurityCode") { r -> s.sendSms(r.require("phoneNo", "手机号"), "phoneUpdate"); null }
    srv.route("agent/account/sendSmsInfo") { r ->
        s.checkCaptcha("session:" + r.user.userName, r.require("captchaCode", "图形验证码"))
        s.sendSms(r.user.phone, "account:" + r.user.userName); null
    }

    // SMS login: the code gives the phone's account list and a one-time ticket (verificationCode).
    srv.route("agent/queryUserNameByPhone", auth = false) { r ->
        val phone = r.require("phoneNo", "手机号")
        s.checkSms(phone, r.require("smsVerificationCode", "短信验证码"), "login")
        val ticket = java.util.UUID.randomUUID().toString().replace("-", "")
        s.loginTickets[ticket] = phone to (s.now() + s.data.smsTtlMinutes * ServerState.MIN)
        mapOf("userNameList" to s.accountsByPhone(phone).map { actItem(s, it) }, "verificationCode" to ticket, "isAuthLogin" to false)
    }

    // Logins: appLoginOne (user name + md5 password), appLoginAuth (password or ticket),
    // appLoginConfirm (the chosen account, with the ticket or a live token in the token header).
    srv.route("agent/appLoginOne", auth = false) { r ->
        if (r["openId"].isNotBlank()) throw ApiError(500, "该微信未绑定代理商账号")
        val acc = passwordLogin(r.require("userName", "用户名"), r.require("pwd", "密码"))
        loginResult(s, acc, s.login(acc).token)
    }
    srv.route("agent/appLoginAuth", auth = false) { r ->
        val name = r.require("userName", "用户名")
        val acc = if (r["verificationCode"].isNotBlank()) ticketLogin(name, r["verificationCode"])
                  else passwordLogin(name, r.require("pwd", "密码"))
        loginResult(s, acc, s.login(acc).token, phoneLogin = r["verificationCode"].isNotBlank())
    }
    srv.route("agent/appLoginConfirm", auth = false) { r ->
        val name = r.require("userName", "用户名")
        val header = r.headers["token"] ?: ""
        val live = s.session(header)
        val acc = if (live != null) s.accountsByPhone(live.account.phone).firstOrNull { it.userName == name }
            ?: throw ApiError(500, "账号与手机号不匹配") else ticketLogin(name, header)
        loginResult(s, acc, s.login(acc).token, phoneLogin = true)
    }

    srv.route("agent/logout") { r -> s.sessions.remove(r.session!!.token); null }

    // First login: the status and a security code that lets loseLoginPassword set the new password.
    srv.route("agent/resetPwdSecurityCode") { r ->
        val acc = r.user
        val code = java.util.UUID.randomUUID().toString().substring(0, 8)
        s.securityCodes[acc.userName] = Code(code, s.now() + 10 * ServerState.MIN)
        mapOf("firstLogin" to acc.firstLogin, "securityCode" to if (acc.firstLogin == "1") code else "")
    }

    // Forgot / set password: the SMS code sent to the account's phone, or the first-login security code.
    srv.route("agent/operator/loseLoginPassword", auth = false) { r ->
        val name = r.require("username", "用户名")
        val pwd = r.require("newPassword", "新密码")
        val code = r.require("securityCode", "验证码")
        val acc = s.account(name) ?: throw ApiError(500, "用户不存在")
        val sec = s.securityCodes[name]
        if (sec != null && sec.code == code && sec.expiresAt > s.now()) s.securityCodes.remove(name)
        else s.checkSms(acc.phone, code, "reset:$name")
        if (!Regex("^[0-9a-fA-F]{32}$").matches(pwd)) throw ApiError(500, "密码格式错误")
        if (pwd.equals(acc.pwdMd5, ignoreCase = true)) throw ApiError(500, "新密码不能与原密码相同")
        acc.pwdMd5 = pwd.lowercase()
        acc.firstLogin = "0"
        acc.wrongPasswords = 0
        null
    }
}
