// The stub backend's state: the seed model read from data.json and everything that changes while it
// runs (sessions, captcha and SMS codes, passwords, read notices, face orders, signatures), with the
// controls tests use to read and set it (clock, token expiry, last codes).
package stubs.server

import com.google.gson.JsonObject
import java.io.ByteArrayOutputStream
import java.util.Date
import java.util.UUID
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class Wallet(var name: String = "", var balance: Double = 0.0, var accumulated: Double = 0.0)
class Dated(var daysAgo: Int = 0, var amount: Double = 0.0)

class Account(
    var userName: String = "", var phone: String = "", var pwdMd5: String = "", var agentNo: String = "",
    var agentName: String = "", var realname: String = "", var firstLogin: String = "0", var expandWay: String = "AGENT",
    var status: String = "NORMAL", var levels: Int = 1, var agentType: Int = 1, var inviterCode: String = "",
    var parentAgent: String = "", var relationChain: String = "", var infoPerfection: String = "1", var source: String = "APP",
    var businessStatus: String = "AUTH_PERFECT", var policies: List<String> = emptyList(), var invoiceHidden: Boolean = false,
    var expanderStatus: Boolean = false, var integralBalance: String = "0", var wallets: List<Wallet> = emptyList(),
    var settleAccounts: List<JsonObject> = emptyList(), var popups: List<JsonObject> = emptyList(),
    var remitFailures: List<Dated> = emptyList(),
) {
    @Transient var wrongPasswords: Int = 0
}

class Policy(var policyCode: String = "", var policyName: String = "", var policyModel: String = "",
             var deadlineDays: Int = 30, var activeTarget: Int = 0)
class DevEvent(var agentNo: String = "", var policyCode: String = "", var daysAgo: Int = 0, var kind: String = "",
               var owner: String = "self", var count: Int = 1)
class Debt(var agentNo: String = "", var policyCode: String = "", var amount: Double = 0.0, var repaid: Double = 0.0)
class Trans(var agentNo: String = "", var daysAgo: Int = 0, var transAmt: Double = 0.0, var incomeAmt: Double = 0.0)
class Notice(var id: Int = 0, var title: String = "", var content: String = "", var briefContent: String = "",
             var isPop: String = "N", var daysAgo: Int = 0, var noticeType: String = "NOTICE", var contentType: String = "",
             var jumpType: String = "", var jumpUrl: String = "", var imgUrl: String = "", var agentNos: List<String> = emptyList(),
             var popTime: Int = 1)
class Banner(var id: Int = 0, var type: String = "", var status: String = "", var name: String = "", var path: String = "",
             var data: String = "", var sort: Int = 0)
class FunctionItem(var id: String = "", var functionPosition: String = "", var functionTitle: String = "", var functionType: String = "",
               var functionUrl: String = "", var flag: String = "", var functionSource: String = "", var imgUrl: String = "")
class AppVersion(var versionName: String = "", var versionCode: Int = 0, var appVersionContent: String = "",
                 var appVersionFlag: String = "0", var appVersionType: String = "ANDROID", var apkName: String = "app.apk",
                 var linePhone: String = "", var wechatLink: String = "", var wechatName: String = "")

class SeedData(
    var tokenTtlMinutes: Long = 120, var smsTtlMinutes: Long = 5, var captchaTtlMinutes: Long = 5,
    var smsIntervalSeconds: Long = 60, var maxWrongPasswords: Int = 5,
    var accounts: MutableList<Account> = ArrayList(), var policies: List<Policy> = emptyList(),
    var devEvents: List<DevEvent> = emptyList(), var debts: List<Debt> = emptyList(), var transactions: List<Trans> = emptyList(),
    var notices: List<Notice> = emptyList(), var banners: List<Banner> = emptyList(), var functions: List<FunctionItem> = emptyList(),
    var appVersion: AppVersion = AppVersion(), var flowChatConfig: String = "", var signText: String = "",
    var brand: JsonObject = JsonObject(),
)

class Code(val code: String, val expiresAt: Long, val purpose: String = "")
class FaceOrder(val orderNo: String, val agentNo: String, val createdAt: Long, var verified: Boolean = false)
class Signature(val agentNo: String, val imageUrl: String, val signTime: String)

class ServerState(val data: SeedData) {
    var webUrl: String = ""
    /** Added to the wall clock; [advanceTime] moves it forward. Seeded "daysAgo" dates count from the start time. */
    var clockOffsetMs: Long = 0
    val startMs: Long = System.currentTimeMillis()
    fun now(): Long = System.currentTimeMillis() + clockOffsetMs
    fun day(daysAgo: Int): String = StubServer.dateFmt.format(Date(startMs - daysAgo * DAY))

    val sessions = LinkedHashMap<String, Session>()
    val captchas = HashMap<String, Code>()          // key: "phone:<no>", "user:<name>", "session:<name>"
    val smsCodes = HashMap<String, Code>()          // key: phone number
    val smsSentAt = HashMap<String, Long>()
    val smsLog = ArrayList<Pair<String, String>>()  // (phone, code) in send order
    val loginTickets = HashMap<String, Pair<String, Long>>() // ticket -> (phone, expiresAt)
    val securityCodes = HashMap<String, Code>()     // userName -> code for setting the first password
    val readNotices = HashMap<String, MutableSet<Int>>() // agentNo -> read ids
    val faceOrders = ArrayList<FaceOrder>()
    val signatures = HashMap<String, Signature>()

    // ---- test controls -------------------------------------------------------------------------
    fun advanceTime(ms: Long) { clockOffsetMs += ms }
    fun expireToken(token: String) { sessions[token]?.expiresAt = now() - 1 }
    fun expireAllTokens() = sessions.values.forEach { it.expiresAt = now() - 1 }
    fun tokenOf(userName: String): String? = sessions.values.lastOrNull { it.account.userName == userName && it.expiresAt > now() }?.token
    fun lastSmsCode(phone: String): String? = smsLog.lastOrNull { it.first == phone }?.second
    fun captchaCode(key: String): String? = captchas[key]?.code
    fun faceOrderNos(): List<String> = faceOrders.map { it.orderNo }
    fun verifiedFaceOrderNos(): List<String> = faceOrders.filter { it.verified }.map { it.orderNo }
    fun account(userName: String): Account? = data.accounts.firstOrNull { it.userName == userName }

    // ---- sessions and codes --------------------------------------------------------------------
    fun session(token: String?): Session? = token?.let { sessions[it] }?.takeIf { it.expiresAt > now() }

    fun login(acc: Account): Session {
        val token = UUID.randomUUID().toString().replace("-", "")
        return Session(token, acc, now(), now() + data.tokenTtlMinutes * MIN).also { sessions[token] = it }
    }

    fun newCaptcha(key: String): String {
        val chars = "ABCDEFGHJKMNPQRSTUVWXYZ23456789"
        val code = (1..4).map { chars.random() }.joinToString("")
        captchas[key] = Code(code, now() + data.captchaTtlMinutes * MIN)
        println("[stub-server] image code for $key: $code")
        return code
    }

    /** Checks and consumes an image code. */
    fun checkCaptcha(key: String, input: String) {
        val c = captchas[key] ?: throw ApiError(500, "请先获取图形验证码")
        if (c.expiresAt <= now()) { captchas.remove(key); throw ApiError(500, "图形验证码已过期") }
        if (!c.code.equals(input.trim(), ignoreCase = true)) { captchas.remove(key); throw ApiError(500, "图形验证码错误") }
        captchas.remove(key)
    }

    fun sendSms(phone: String, purpose: String): String {
        val last = smsSentAt[phone]
        if (last != null && now() - last < data.smsIntervalSeconds * 1000) throw ApiError(500, "验证码发送过于频繁，请稍后再试")
        val code = (100000..999999).random().toString()
        smsCodes[phone] = Code(code, now() + data.smsTtlMinutes * MIN, purpose)
        smsSentAt[phone] = now()
        smsLog.add(phone to code)
        println("[stub-server] SMS to $phone ($purpose): $code")
        return code
    }

    fun checkSms(phone: String, input: String, purpose: String? = null) {
        val c = smsCodes[phone] ?: throw ApiError(500, "请先获取短信验证码")
        if (c.expiresAt <= now()) { smsCodes.remove(phone); throw ApiError(500, "短信验证码已过期") }
        if (c.code != input.trim() || (purpose != null && c.purpose != purpose)) throw ApiError(500, "短信验证码错误")
        smsCodes.remove(phone)
    }

    fun accountsByPhone(phone: String) = data.accounts.filter { it.phone == phone }

    fun policyName(code: String) = data.policies.firstOrNull { it.policyCode == code }?.policyName ?: code

    /** A small but real zip/APK: a manifest and a version file. */
    fun apkBytes(): ByteArray = ByteArrayOutputStream().also { out ->
        ZipOutputStream(out).use { z ->
            z.putNextEntry(ZipEntry("AndroidManifest.xml"))
            z.write("<manifest package=\"com.jh.hct\" android:versionCode=\"${data.appVersion.versionCode}\" android:versionName=\"${data.appVersion.versionName}\"/>".toByteArray())
            z.putNextEntry(ZipEntry("assets/version.txt"))
            z.write(data.appVersion.versionName.toByteArray())
            z.closeEntry()
        }
    }.toByteArray()

    companion object {
        const val MIN = 60_000L
        const val DAY = 86_400_000L
    }
}
