// Stub backend, statistics area (policy list, countdown, debt, dimension statistics computed from the
// stored development events) plus face verification and the double-record sign.
package stubs.server

import java.util.Calendar
import java.util.Date

fun statsRoutes(srv: StubServer) {
    val s = srv.state
    fun events(agentNo: String, policy: String, dimension: String = "all") = s.data.devEvents.filter {
        it.agentNo == agentNo && (policy.isEmpty() || policy == "all" || it.policyCode == policy) &&
            (dimension.isEmpty() || dimension == "all" || it.owner == dimension)
    }
    fun agentNo(r: Req) = r["agentNo"].ifEmpty { r.user.agentNo }.also {
        if (it != r.user.agentNo) throw ApiError(500, "无权查看该代理商数据")
    }

    srv.route("bi/common") { r ->
        when (r["url"]) {
            "/transPolicySortList" -> {
                val all = s.data.policies.filter { it.policyCode in r.user.policies }
                val current = (r["current"].toIntOrNull() ?: 1).coerceAtLeast(1)
                val size = (r["size"].toIntOrNull() ?: 20).coerceAtLeast(1)
                linkedMapOf("current" to current, "size" to size, "total" to all.size, "pages" to (all.size + size - 1) / size,
                    "hitCount" to false, "searchCount" to true,
                    "records" to all.drop((current - 1) * size).take(size).map {
                        mapOf("policyCode" to it.policyCode, "policyName" to it.policyName, "policyModel" to it.policyModel)
                    })
            }
            else -> throw ApiError(500, "不支持的查询: ${r["url"]}")
        }
    }

    srv.route("bi/developCustomer") { r ->
        val agent = agentNo(r)
        val policy = r["policyCode"]
        when (r["url"]) {
            // Days left to reach the policy's activation target, counted from the agent's first bind.
            "/countdown" -> {
                val evs = events(agent, policy)
                val p = s.data.policies.firstOrNull { it.policyCode == policy } ?: s.data.policies.firstOrNull { it.policyCode in r.user.policies }
                val firstBind = evs.filter { it.kind == "bind" }.maxOfOrNull { it.daysAgo }
                val deadline = p?.deadlineDays ?: 0
                val active = evs.filter { it.kind == "active" }.sumOf { it.count }
                val target = if (policy.isEmpty() || policy == "all") s.data.policies.filter { it.policyCode in r.user.policies }.sumOf { it.activeTarget } else p?.activeTarget ?: 0
                val start = firstBind?.let { s.day(it) } ?: ""
                val end = firstBind?.let { StubServer.dateFmt.format(Date(s.startMs + (deadline - it) * ServerState.DAY)) } ?: ""
                val left = firstBind?.let { ((s.startMs + (deadline - it) * ServerState.DAY - s.now()) / ServerState.DAY).toInt().coerceAtLeast(0) } ?: 0
                linkedMapOf("policyCode" to policy, "startDate" to start, "endDate" to end, "remainDays" to left, "countDown" to left,
                    "activeCnt" to active, "activeTarget" to target, "remainActiveCnt" to (target - active).coerceAtLeast(0))
            }
            "/dimensionStatistics" -> {
                var start = r["startTime"].ifEmpty { StubServer.dateFmt.format(Date(s.now())) }
                var end = r["endTime"].ifEmpty { start }
                if (r["dateType"] == "month" && start == end) {
                    val c = Calendar.getInstance().apply { time = StubServer.dateFmt.parse(start) }
                    c.set(Calendar.DAY_OF_MONTH, 1); start = StubServer.dateFmt.format(c.time)
                    c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH)); end = StubServer.dateFmt.format(c.time)
                }
                if (start > end) throw ApiError(500, "开始时间不能晚于结束时间")
                val evs = events(agent, policy, r["dimensionType"])
                fun upTo(kind: String) = evs.filter { it.kind == kind && s.day(it.daysAgo) <= end }.sumOf { it.count }
                fun within(kind: String) = evs.filter { it.kind == kind && s.day(it.daysAgo) in start..end }.sumOf { it.count }
                val pos = upTo("pos") + upTo("bind")
                linkedMapOf("actCustCnt" to upTo("active"), "bindPosCnt" to upTo("bind"), "custCnt" to upTo("merchant"),
                    "falseActCustCnt" to upTo("falseActive"), "newActiveCustCnt" to within("active"), "newBindPosCnt" to within("bind"),
                    "newTeamCnt" to within("team"), "posCnt" to pos, "unActPosCnt" to (upTo("bind") - upTo("active")).coerceAtLeast(0),
                    "startTime" to start, "endTime" to end)
            }
            else -> throw ApiError(500, "不支持的查询: ${r["url"]}")
        }
    }

    // Chain statistics are shown when the agent has any chain (non-self) events.
    srv.route("plan/agentChainStat/queryChainDisplay") { r -> events(r.user.agentNo, "").any { it.owner != "self" } }
    srv.route("plan/agentChainStat/queryAppRemainderStat") { r ->
        val p = r["policyCode"]
        val debts = s.data.debts.filter { it.agentNo == r.user.agentNo && (p.isEmpty() || p == "all" || it.policyCode == p) }
        linkedMapOf("policyCode" to p, "totalDebtAmt" to money(debts.sumOf { it.amount }), "repaidAmt" to money(debts.sumOf { it.repaid }),
            "remainderAmt" to money(debts.sumOf { it.amount - it.repaid }), "debtCnt" to debts.count { it.amount > it.repaid },
            "list" to debts.map { mapOf("policyCode" to it.policyCode, "policyName" to s.policyName(it.policyCode), "remainderAmt" to money(it.amount - it.repaid)) })
    }
    srv.route("app/UnActiveFalseActive/existUnActiveOrFalseActive") { r ->
        val evs = events(r.user.agentNo, "")
        evs.any { it.kind == "falseActive" } || evs.filter { it.kind == "bind" }.sumOf { it.count } > evs.filter { it.kind == "active" }.sumOf { it.count }
    }

    // ---- face verification -------------------------------------------------------------------
    srv.route("agent/agentWillFace/getWillFaceEToken") { r ->
        val a = r.user
        val order = FaceOrder("FO" + s.now() + "%03d".format(s.faceOrders.size + 1), a.agentNo, s.now())
        s.faceOrders.add(order)
        val nonce = java.util.UUID.randomUUID().toString().replace("-", "").take(32)
        linkedMapOf("apiVersion" to "1.0.0", "appId" to "STUB_APP", "channelType" to "WILL", "faceId" to "face-" + order.orderNo,
            "licence" to "STUB-LICENCE", "liveRate" to "1", "nonce" to nonce, "orderNo" to order.orderNo,
            "nonceTicketSign" to StubServer.md5(nonce + order.orderNo), "signTicketSign" to StubServer.md5(order.orderNo + a.agentNo),
            "similarity" to "80", "userId" to a.agentNo)
    }
    val faceResult = { r: Req ->
        val no = r.require("orderNo", "订单号")
        val o = s.faceOrders.firstOrNull { it.orderNo == no } ?: throw ApiError(500, "人脸核身订单不存在")
        if (o.agentNo != r.user.agentNo) throw ApiError(500, "人脸核身订单不属于当前代理商")
        if (s.now() - o.createdAt > 30 * ServerState.MIN) throw ApiError(500, "人脸核身订单已过期")
        o.verified = true; true
    }
    srv.route("agent/agentWillFace/getWillFaceResult", handler = faceResult)

    // ---- double record: sign preview and sign submit -----------------------------------------
    srv.route("agent/agentWillFace/signPre") { r ->
        val a = r.user
        agentNo(r)
        val sig = s.signatures[a.agentNo]
        linkedMapOf("agentName" to a.agentName, "face" to s.faceOrders.any { it.agentNo == a.agentNo && it.verified },
            "imageUrl" to (sig?.imageUrl ?: ""), "sign" to (sig != null), "signTime" to (sig?.signTime ?: ""), "text" to s.data.signText)
    }
    srv.route("agent/agentWillFace/sign") { r ->
        val a = r.user
        if (s.faceOrders.none { it.agentNo == a.agentNo && it.verified }) throw ApiError(500, "请先完成人脸识别")
        agentNo(r)
        val img = r["signImage"].ifEmpty { throw ApiError(500, "签名不能为空") }
        // A Base64 PNG; kept as a data URL, which signPre hands back as imageUrl.
        val png = try { java.util.Base64.getDecoder().decode(img) } catch (e: IllegalArgumentException) { null }
        if (png == null || png.size < 8 || png[1] != 'P'.code.toByte()) throw ApiError(500, "签名图片格式错误")
        s.signatures[a.agentNo] = Signature(a.agentNo, "data:image/png;base64,$img", StubServer.timeFmt.format(Date(s.now())))
        true
    }
}
