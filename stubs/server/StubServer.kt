// The replacement of the app's HTTP backend for tests (the real server can't be had), and its start
// runner (`main`). Built on the JDK's com.sun.net.httpserver and Gson only. State is seeded from
// stubs/server/data.json and changes as requests come in: tokens are issued and expire, captcha and
// SMS codes are generated and checked, passwords change, notices get read, face orders are recorded.
// Every API answer uses the envelope {code, subCode, msg, data} (200 = success, 98/"1001" = token
// expired). API root: baseUrl (/jh-app-web/), web pages and files: webUrl (/agent-app/).
package stubs.server

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.Font
import java.awt.RenderingHints
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.concurrent.Executors
import javax.imageio.ImageIO

/** An error answer: the app shows [msg]. */
class ApiError(val code: Int, msg: String, val subCode: String? = null) : RuntimeException(msg)

/** A non-envelope answer (images, files, pages). */
class Raw(val contentType: String, val bytes: ByteArray, val status: Int = 200)

/** One request as the routes see it: query, form and top-level JSON fields merged into [params]. */
class Req(val method: String, val path: String, val params: Map<String, String>, val json: JsonObject?,
          val headers: Map<String, String>, val session: Session?) {
    operator fun get(name: String): String = params[name] ?: ""
    fun require(name: String, label: String = name): String =
        this[name].trim().ifEmpty { throw ApiError(500, "${label}不能为空") }
    val user: Account get() = session?.account ?: throw ApiError(98, "登录已过期，请重新登录", "1001")
}

class Session(val token: String, val account: Account, val issuedAt: Long, var expiresAt: Long)

class Route(val auth: Boolean, val handler: (Req) -> Any?)

class StubServer(private val dataFile: File? = null) {
    val gson: Gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()
    val state: ServerState = ServerState(loadData(dataFile))
    private val routes = LinkedHashMap<String, Route>()
    private var http: HttpServer? = null
    var port: Int = 0; private set
    val baseUrl: String get() = "http://127.0.0.1:$port/jh-app-web/"
    val webUrl: String get() = "http://127.0.0.1:$port/agent-app/"
    /** Every API path requested, in order (for tests). */
    val requestLog: MutableList<String> = java.util.Collections.synchronizedList(ArrayList())
    /** The token the last API request carried, or null (for tests). */
    @Volatile var lastToken: String? = null

    init {
        System.setProperty("java.awt.headless", "true")
        authRoutes(this)
        homeRoutes(this)
        statsRoutes(this)
    }

    fun route(path: String, auth: Boolean = true, handler: (Req) -> Any?) { routes[path] = Route(auth, handler) }

    fun start(port: Int = 0): StubServer {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        server.executor = Executors.newCachedThreadPool { r -> Thread(r, "stub-server").apply { isDaemon = true } }
        server.createContext("/") { ex -> try { handle(ex) } catch (t: Throwable) { t.printStackTrace() } finally { ex.close() } }
        server.start()
        http = server
        this.port = server.address.port
        state.webUrl = webUrl
        println("[stub-server] started: api=$baseUrl web=$webUrl")
        return this
    }

    fun stop() { http?.stop(0); http = null }

    private fun handle(ex: HttpExchange) {
        val rawPath = ex.requestURI.rawPath.replace(Regex("/{2,}"), "/")
        val headers = ex.requestHeaders.entries.associate { it.key.lowercase() to (it.value.firstOrNull() ?: "") }
        val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        val params = LinkedHashMap<String, String>()
        parseQuery(ex.requestURI.rawQuery, params)
        var json: JsonObject? = null
        val type = headers["content-type"] ?: ""
        if (body.isNotBlank()) {
            if (type.contains("json") || body.trimStart().startsWith("{")) {
                json = runCatching { JsonParser.parseString(body) }.getOrNull()?.takeIf { it.isJsonObject }?.asJsonObject
                json?.entrySet()?.forEach { (k, v) -> params[k] = if (v.isJsonPrimitive) v.asString else if (v.isJsonNull) "" else v.toString() }
            } else if (type.contains("x-www-form-urlencoded") || body.contains('=')) parseQuery(body, params)
        }
        if (rawPath.startsWith("/agent-app")) return send(ex, web(rawPath.removePrefix("/agent-app").trimStart('/'), params))
        val path = rawPath.removePrefix("/jh-app-web").removePrefix("/app-web").trim('/')
        requestLog.add(path)
        lastToken = tokenOf(headers)
        val route = routes[path]
        val result: Any? = try {
            if (route == null) throw ApiError(404, "接口不存在: $path")
            synchronized(state) {
                val session = state.session(tokenOf(headers))
                if (route.auth && session == null) throw ApiError(98, "登录已过期，请重新登录", "1001")
                route.handler(Req(ex.requestMethod, path, params, json, headers, session))
            }
        } catch (e: ApiError) {
            envelope(e.code, e.subCode, e.message ?: "", null)
        } catch (e: Exception) {
            e.printStackTrace(); envelope(500, null, "服务器内部错误: ${e.message}", null)
        }
        if (result is Raw) return send(ex, result)
        val env = if (result is Envelope) result else envelope(200, null, "success", result)
        val tree = gson.toJsonTree(env).asJsonObject
        tree.add("data", absolutize(tree.get("data")))
        send(ex, Raw("application/json;charset=utf-8", gson.toJson(tree).toByteArray()))
    }

    class Envelope(val code: Int, val subCode: String?, val msg: String, val data: Any?)
    private fun envelope(code: Int, subCode: String?, msg: String, data: Any?) = Envelope(code, subCode, msg, data)

    /** Makes relative resource paths (x.png, x.html?...) in answers absolute under webUrl; configUrl stays (the app joins it). */
    private fun absolutize(e: JsonElement?): JsonElement? = when {
        e == null || e.isJsonNull -> e
        e.isJsonObject -> e.apply { asJsonObject.entrySet().forEach { if (it.key != "configUrl") it.setValue(absolutize(it.value)) } }
        e.isJsonArray -> e.apply { val a = asJsonArray; for (i in 0 until a.size()) a.set(i, absolutize(a[i])) }
        e.isJsonPrimitive && e.asJsonPrimitive.isString && RELATIVE.matches(e.asString) -> JsonPrimitive(webUrl + e.asString)
        else -> e
    }

    private fun tokenOf(h: Map<String, String>): String? =
        h["token"]?.takeIf { it.isNotBlank() }
            ?: h["authorization"]?.removePrefix("Bearer ")?.takeIf { it.isNotBlank() }
            ?: h["cookie"]?.split(';')?.map { it.trim() }?.firstOrNull { it.startsWith("token=") }?.removePrefix("token=")

    private fun send(ex: HttpExchange, raw: Raw) {
        ex.responseHeaders.add("Content-Type", raw.contentType)
        ex.sendResponseHeaders(raw.status, if (raw.bytes.isEmpty()) -1 else raw.bytes.size.toLong())
        if (raw.bytes.isNotEmpty()) ex.responseBody.use { it.write(raw.bytes) }
    }

    /** The web root: the bridge test page, generated images and PDFs, and the update APK. */
    private fun web(path: String, params: Map<String, String>): Raw {
        val apk = state.data.appVersion.apkName
        return when {
            path == apk || path == "download/$apk" -> Raw("application/vnd.android.package-archive", state.apkBytes())
            path.endsWith(".png") -> Raw("image/png", png(path.substringAfterLast('/').removeSuffix(".png"), 96, 96))
            path.endsWith(".pdf") -> Raw("application/pdf", pdf(path.substringAfterLast('/').removeSuffix(".pdf")))
            path.isEmpty() || path.endsWith(".html") || !path.contains('.') -> Raw("text/html;charset=utf-8", webPage(path, params).toByteArray())
            else -> Raw("text/plain", "not found: $path".toByteArray(), 404)
        }
    }

    private fun webPage(path: String, params: Map<String, String>): String {
        val title = path.ifEmpty { "index.html" }
        return """<!DOCTYPE html><html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width">
<title>$title</title></head><body><h3 id="title">$title</h3><p id="params">${params.entries.joinToString("&") { "${it.key}=${it.value}" }}</p>
<p id="token"></p><pre id="log"></pre>
<script>
function bridge(type, data) {
  var msg = JSON.stringify({type: type, data: data || {}});
  document.getElementById('log').textContent += msg + '\n';
  if (window.android && window.android.jsToAppfun) window.android.jsToAppfun(msg);
}
var m = document.cookie.match(/(?:^|; )token=([^;]*)/);
document.getElementById('token').textContent = 'token=' + (m ? m[1] : '');
function appToJs(data) { document.getElementById('log').textContent += 'app: ' + JSON.stringify(data) + '\n'; }
window.appToJs = appToJs;
</script>
<button id="getToken" onclick="bridge('getToken')">getToken</button>
<button id="setTitle" onclick="bridge('setTitle',{title:'$title'})">setTitle</button>
<button id="jumpToHome" onclick="bridge('jumpToHome',{page:'0'})">jumpToHome</button>
<button id="face" onclick="bridge('goSignedFaceVerify',{agentNo:''})">goSignedFaceVerify</button>
<button id="openNewWindow" onclick="bridge('openNewWindow',{url:location.href})">openNewWindow</button>
<button id="pageFinish" onclick="bridge('pageFinish')">pageFinish</button>
<button id="showRightItem" onclick="bridge('showRightItem',{title:'订阅',type:'new',url:'subscribe.html'})">showRightItem</button>
<button id="copyText" onclick="bridge('copyText',{text:document.getElementById('token').textContent})">copyText</button>
<button id="savePhoto" onclick="bridge('savePhoto',{base64:'data:image/png;base64,'+document.getElementById('pic').dataset.b64})">savePhoto</button>
<button id="jsLogOut" onclick="bridge('jsLogOut')">jsLogOut</button>
<a id="pdf" href="contract.pdf">contract.pdf</a>
<span id="pic" data-b64="${base64(png("pic", 32, 32))}"></span>
<script>bridge('setTitle', {title: document.title});</script>
</body></html>"""
    }

    companion object {
        private val RELATIVE = Regex("^[\\w][\\w/.-]*\\.(png|html)(\\?.*)?$")
        val dateFmt get() = SimpleDateFormat("yyyy-MM-dd")
        val timeFmt get() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

        fun md5(s: String): String = MessageDigest.getInstance("MD5").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }

        fun parseQuery(q: String?, into: MutableMap<String, String>) {
            q?.split('&')?.filter { it.isNotEmpty() }?.forEach {
                val i = it.indexOf('=')
                val k = URLDecoder.decode(if (i < 0) it else it.substring(0, i), "UTF-8")
                into[k] = if (i < 0) "" else URLDecoder.decode(it.substring(i + 1), "UTF-8")
            }
        }

        /** A real PNG with [text] drawn on it (headless AWT). */
        fun png(text: String, w: Int = 120, h: Int = 44): ByteArray {
            val img = BufferedImage(w, h, BufferedImage.TYPE_INT_RGB)
            val g = img.createGraphics()
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
            g.color = Color(245, 245, 250); g.fillRect(0, 0, w, h)
            val rnd = java.util.Random(text.hashCode().toLong())
            repeat(6) { g.color = Color(rnd.nextInt(200), rnd.nextInt(200), rnd.nextInt(200)); g.drawLine(rnd.nextInt(w), rnd.nextInt(h), rnd.nextInt(w), rnd.nextInt(h)) }
            g.font = Font(Font.MONOSPACED, Font.BOLD, (h * 0.6).toInt().coerceAtMost(w / (text.length.coerceAtLeast(1)) * 3 / 2))
            g.color = Color(30, 60, 160)
            g.drawString(text, 8, h * 3 / 4)
            g.dispose()
            return ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
        }

        /** A one-page PDF (A6) with [text] on it, with a correct cross-reference table. */
        fun pdf(text: String): ByteArray {
            val content = "BT /F1 18 Tf 20 200 Td (${text.replace(Regex("[()\\\\]"), "")}) Tj ET"
            val objects = listOf(
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 298 420] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length ${content.length} >>\nstream\n$content\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
            )
            val out = StringBuilder("%PDF-1.4\n")
            val offsets = objects.mapIndexed { i, o -> out.length.also { out.append("${i + 1} 0 obj\n$o\nendobj\n") } }
            val xref = out.length
            out.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
            offsets.forEach { out.append("%010d 00000 n \n".format(it)) }
            out.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
            return out.toString().toByteArray(Charsets.ISO_8859_1)
        }

        fun base64(bytes: ByteArray): String = Base64.getEncoder().encodeToString(bytes)

        /** data.json: -Dstub.data, else stubs/server/data.json from the working directory or a parent. */
        fun findDataFile(): File {
            System.getProperty("stub.data")?.let { return File(it) }
            var dir: File? = File(System.getProperty("user.dir")).absoluteFile
            while (dir != null) {
                File(dir, "stubs/server/data.json").takeIf { it.isFile }?.let { return it }
                dir = dir.parentFile
            }
            throw IllegalStateException("stubs/server/data.json not found from ${System.getProperty("user.dir")}")
        }

        fun loadData(file: File?): SeedData =
            Gson().fromJson((file ?: findDataFile()).readText(), SeedData::class.java)
    }
}

/** Start runner: `main [port]` serves until killed. */
fun main(args: Array<String>) {
    val server = StubServer().start(args.firstOrNull()?.toIntOrNull() ?: 0)
    println("[stub-server] baseUrl=${server.baseUrl}")
    println("[stub-server] webUrl=${server.webUrl}")
    Thread.currentThread().join()
}
