// Stand-in for RxHttp (not served by any registry), written from the app's calls.
package rxhttp.wrapper.cookie

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import java.io.File

/**
 * A CookieJar kept in memory and, when [directory] is given, saved to one file per host in it
 * (one Set-Cookie line per cookie), so cookies outlive the process. Expired cookies are dropped.
 */
class CookieStore(private val directory: File? = null) : CookieJar {
    private val cookiesByHost = HashMap<String, MutableList<Cookie>>()

    @Synchronized
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        val stored = load(url)
        for (cookie in cookies) {
            stored.removeAll { it.name == cookie.name && it.domain == cookie.domain && it.path == cookie.path }
            stored += cookie
        }
        stored.removeAll { it.expiresAt < System.currentTimeMillis() }
        directory?.let { dir ->
            dir.mkdirs()
            File(dir, url.host).writeText(stored.filter { it.persistent }.joinToString("\n"))
        }
    }

    @Synchronized
    override fun loadForRequest(url: HttpUrl): List<Cookie> =
        load(url).filter { it.expiresAt >= System.currentTimeMillis() && it.matches(url) }

    private fun load(url: HttpUrl): MutableList<Cookie> = cookiesByHost.getOrPut(url.host) {
        val file = directory?.let { File(it, url.host) }?.takeIf { it.isFile }
        file?.readLines()?.mapNotNull { Cookie.parse(url, it) }?.toMutableList() ?: mutableListOf()
    }
}
