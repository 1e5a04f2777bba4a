/*
 * Builds an OkHttpClient with a file-backed cookie jar in the external cache and no proxy, then
 * initialises RxHttpPlugins with it. It also installs a token header on assembled requests. init
 * must run before setToken, because setToken does nothing until RxHttpPlugins reports it is
 * initialised.
 */
package app.http

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import okhttp3.OkHttpClient
import java.net.Proxy
import rxhttp.RxHttpPlugins
import rxhttp.wrapper.cookie.CookieStore
import java.io.File

/**
 * RxHttp 网络请求初始化：配置 CookieStore、NoProxySelector 等
 */
object HttpInit {

    var plugins: RxHttpPlugins? = null

    val tokenExpired: MutableStateFlow<String?> = MutableStateFlow("")

    fun init(context: Context) {
        // 复用全局 OkHttpClient.Builder
        val httpClient = OkHttpClient.Builder()
        // Cookie 持久化，使用固定路径
        val cookieFile = File(context.externalCacheDir, "RxHttpCookie")
        httpClient.cookieJar(CookieStore(cookieFile))

        // 禁用代理
        httpClient.proxy(Proxy.NO_PROXY)

        // 创建新的 OkHttpClient 并初始化 RxHttpPlugins
        val client: OkHttpClient = httpClient.build()
        plugins = RxHttpPlugins.init(client)
            .setDebug(false, true, 2)

        // Installs the header callback with an empty token right after initialisation.
        setToken("")
    }

    fun setToken(token: String) {
        if (RxHttpPlugins.isInit()) {
            // The lambda captures this token value, so each call installs a callback bound to the
            // value passed in.
            plugins?.setOnParamAssembly { it.addHeader("token", token) }
        }
    }
}
