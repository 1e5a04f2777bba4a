// Stand-in for RxHttp (not served by any registry), written from the app's calls.
package rxhttp

import okhttp3.OkHttpClient
import rxhttp.wrapper.callback.Consumer
import rxhttp.wrapper.param.Param

/** Global settings every request reads: the client, the base URL and the param-assembly hook. */
object RxHttpPlugins {
    @Volatile
    private var client: OkHttpClient? = null

    private val defaultClient by lazy { OkHttpClient() }

    /** The client requests run on: the one given to [init], else a default one. */
    internal val okClient: OkHttpClient get() = client ?: defaultClient

    /**
     * The base URL a request URL without a scheme is joined to (one "/" between them), e.g.
     * "https://host/jh-app-web" + "agent/logout". The real library takes it from a @DefaultDomain
     * field; the app's code names none, so the app sets it here.
     */
    @Volatile
    var domain: String = ""

    /** Called with each request's Param just before the request is built, e.g. to add a token header. */
    @Volatile
    internal var onParamAssembly: Consumer<Param<*>>? = null
        private set

    @Volatile
    internal var debug: Boolean = false
        private set

    fun init(okHttpClient: OkHttpClient): RxHttpPlugins = apply { client = okHttpClient }

    fun isInit(): Boolean = client != null

    /** Only [debug] is kept (it logs each request); the print-layout arguments are accepted and ignored. */
    fun setDebug(debug: Boolean, segmentPrint: Boolean = false, indentSpaces: Int = -1): RxHttpPlugins =
        apply { this.debug = debug }

    fun setOnParamAssembly(callback: Consumer<Param<*>>?): RxHttpPlugins = apply { onParamAssembly = callback }
}
