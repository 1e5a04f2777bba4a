// Stand-in for RxHttp (not served by any registry), written from the app's calls.
package rxhttp.wrapper.annotation

/** Marks a parser class; the real library generates a `toAwait<name>` member from it. */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.SOURCE)
annotation class Parser(val name: String)

/** Marks a param class; the real library generates `RxHttp.<methodName>(url)` from it. */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.SOURCE)
annotation class Param(val methodName: String)
