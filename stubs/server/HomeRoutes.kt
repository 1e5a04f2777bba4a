// Stub backend, start / home / my areas: brand (theme) config, app version and about-us, notices,
// counts, banners, function items, today's earnings, balances, settle accounts, agent detail and the
// popup lists of the permission check.
package stubs.server

import java.util.Date

fun money(v: Double) = "%.2f".format(v)

fun homeRoutes(srv: StubServer) {
    val s = srv.state
    fun visible(n: Notice, a: Account) = n.agentNos.isEmpty() || a.agentNo in n.agentNos
    fun read(a: Account) = s.readNotices.getOrPut(a.agentNo) { HashSet() }
    fun noticeBean(n: Notice, a: Account) = linkedMapOf(
        "id" to n.id, "title" to n.title, "content" to n.content, "briefContent" to n.briefContent, "isPop" to n.isPop,
        "createTime" to s.day(n.daysAgo) + " 09:00:00", "jumpUrl" to n.jumpUrl, "status" to if (n.id in read(a)) "TRUE" else "FALSE",
        "isRead" to (n.id in read(a)), "contentType" to n.contentType, "imgUrl" to n.imgUrl, "jumpType" to n.jumpType,
        "noticeType" to n.noticeType, "bizType" to "", "subBizType" to "", "readStatus" to if (n.id in read(a)) "READ" else "UNREAD",
        "extend" to "", "popTime" to n.popTime,
    )
    fun page(r: Req, defaultSize: Int = 10): Pair<Int, Int> =
        (r["currentPage"].ifEmpty { r["current"] }.toIntOrNull() ?: 1).coerceAtLeast(1) to
            (r["pageSize"].ifEmpty { r["size"] }.toIntOrNull() ?: defaultSize).coerceIn(1, 100)
    fun <T> List<T>.pageOf(p: Pair<Int, Int>) = drop((p.first - 1) * p.second).take(p.second)

    // ---- start -------------------------------------------------------------------------------
    srv.route("sys/projectBrand/brandData", auth = false) { s.data.brand }
    srv.route("pub/brandConfig/queryAppFlowChatConfig", auth = false) { s.data.flowChatConfig }
    val aboutUs = { r: Req ->
        val v = s.data.appVersion
        val client = r["versionCode"].toIntOrNull()
        val clientName = r["appVersion"].ifEmpty { r["versionName"] }
        val newer = if (client != null) v.versionCode > client
                    else clientName.isNotEmpty() && compareVersions(v.versionName, clientName) > 0
        linkedMapOf(
            "appVersionContent" to v.appVersionContent, "appVersionFlag" to v.appVersionFlag, "appVersionType" to v.appVersionType,
            "appVersionUrl" to s.webUrl + "download/" + v.apkName, "linePhone" to v.linePhone, "wechatLink" to v.wechatLink,
            "wechatName" to v.wechatName, "versionName" to v.versionName, "versionCode" to v.versionCode, "hasNewVersion" to newer,
        )
    }
    srv.route("appVersion/checkVersions", auth = false, aboutUs)
    srv.route("appVersion/aboutUs", auth = false, aboutUs)

    // ---- home --------------------------------------------------------------------------------
    srv.route("appNotice/findByPageAll") { r ->
        val a = r.user
        s.data.notices.filter { visible(it, a) && r["noticeType"].ifEmpty { "NOTICE" }.let { t -> t == "ALL" || it.noticeType == t } }
            .sortedWith(compareBy<Notice> { it.daysAgo }.thenByDescending { it.id }).pageOf(page(r)).map { noticeBean(it, a) }
    }
    srv.route("appNotice/read") { r ->
        val id = r.require("id").toIntOrNull() ?: throw ApiError(500, "公告不存在")
        if (s.data.notices.none { it.id == id && visible(it, r.user) }) throw ApiError(500, "公告不存在")
        read(r.user).add(id); true
    }
    srv.route("agent/noticeStatistics/countByType") { r ->
        val type = r.require("countType", "类型")
        mapOf("count" to s.data.notices.count { it.noticeType == type && visible(it, r.user) && it.id !in read(r.user) })
    }
    srv.route("pub/appBanner/findByPageAll") { r ->
        s.data.banners.filter { it.status == "ON" && (r["type"].isEmpty() || it.type == r["type"]) }.sortedBy { it.sort }
            .pageOf(page(r)).map {
                linkedMapOf("id" to it.id, "createTime" to s.day(0), "type" to it.type, "status" to it.status, "name" to it.name,
                    "path" to it.path, "position" to it.sort.toString(), "bannerType" to it.type, "imgUrl" to it.data)
            }
    }
    srv.route("pub/appFunctionControl/controlFunction") { r ->
        val flag = r["flag"].ifEmpty { "ON" }
        s.data.functions.filter { it.flag == flag }.groupBy { it.functionPosition }.mapValues { (_, l) ->
            l.map {
                linkedMapOf("appVersion" to s.data.appVersion.versionName, "flag" to it.flag, "functionPosition" to it.functionPosition,
                    "functionSource" to it.functionSource, "functionTitle" to it.functionTitle, "functionType" to it.functionType,
                    "functionUrl" to it.functionUrl, "id" to it.id, "optimistic" to 0, "isShowQian" to false, "imgUrl" to it.imgUrl)
            }
        }
    }
    val earnings = { r: Req ->
        val mine = s.data.transactions.filter { it.agentNo == r.user.agentNo }
        val today = StubServer.dateFmt.format(Date(s.now()))
        val yesterday = StubServer.dateFmt.format(Date(s.now() - ServerState.DAY))
        fun on(d: String) = mine.filter { s.day(it.daysAgo) == d }
        val month = mine.filter { s.day(it.daysAgo).startsWith(today.substring(0, 7)) && s.day(it.daysAgo) <= today }
        linkedMapOf(
            "todayTransAmt" to money(on(today).sumOf { it.transAmt }), "yesterdayTransAmt" to money(on(yesterday).sumOf { it.transAmt }),
            "currMonTransAmt" to money(month.sumOf { it.transAmt }), "todayIncomeAmt" to money(on(today).sumOf { it.incomeAmt }),
            "yesterdayIncomeAmt" to money(on(yesterday).sumOf { it.incomeAmt }), "currMonIncomeAmt" to money(month.sumOf { it.incomeAmt }),
        )
    }
    srv.route("agent/account/todayEarnings", handler = earnings)
    srv.route("agent/account/gettoDayEarnings", handler = earnings)
    srv.route("agent/agentInfo/getExpanderStatus") { r -> r.user.expanderStatus }

    // ---- my ----------------------------------------------------------------------------------
    srv.route("agent/account/totalAccBal") { r ->
        val w = r.user.wallets
        linkedMapOf("totalBalance" to money(w.sumOf { it.balance }), "totalAmount" to money(w.sumOf { it.accumulated }),
            "updateTime" to StubServer.timeFmt.format(Date(s.now())), "integralBalance" to r.user.integralBalance,
            "accounts" to w.map { mapOf("name" to it.name, "balance" to money(it.balance)) })
    }
    srv.route("agent/invoice/isHiddenInvoiceSwitch") { r -> r.user.invoiceHidden }
    srv.route("agent/agentInfo/toDetail") { r -> loginResult(s, r.user, r.session!!.token) }
    srv.route("agent/settleAcount/findByAgentNo") { r -> r.user.settleAccounts }

    // ---- permission check / popups -------------------------------------------------------------
    srv.route("agent/agentInfo/checkAgentStatus") { r -> r.user.businessStatus }
    srv.route("agent/popFlame/findPopFlame") { r -> r.user.popups }
    srv.route("agent/popFlame/fakeNot") { r -> r.user.popups.firstOrNull { it.get("type")?.asInt == 5 && it.get("pop")?.asBoolean == true } }
    srv.route("agent/remit/getRemitCount") { r -> r.user.remitFailures.count { it.daysAgo <= 7 }.takeIf { it > 0 } }
    srv.route("agent/popFlame/close") { r ->
        val type = r.require("type").toIntOrNull()
        r.user.popups.filter { it.get("type")?.asInt == type }.forEach { it.addProperty("pop", false) }; true
    }
}

fun compareVersions(a: String, b: String): Int {
    val x = a.split('.').map { it.toIntOrNull() ?: 0 }; val y = b.split('.').map { it.toIntOrNull() ?: 0 }
    for (i in 0 until maxOf(x.size, y.size)) { val c = x.getOrElse(i) { 0 }.compareTo(y.getOrElse(i) { 0 }); if (c != 0) return c }
    return 0
}
