// Stand-in for RxHttp (not served by any registry), written from the app's calls.
package rxhttp.wrapper.callback

fun interface Consumer<in T> {
    fun accept(t: T)
}
