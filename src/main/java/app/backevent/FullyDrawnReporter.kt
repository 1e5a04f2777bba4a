/*
 * Shared state: a lock and the fullyDrawn flag that FullyDrawnExecutor reads while holding it.
 */
package app.backevent

import java.util.ArrayList
import java.util.concurrent.Executor

class FullyDrawnReporter(val executor: Executor, reportCallback: BackCallbackSetup) {
    val lock = Any()
    val callbacks = ArrayList<Any>()
    var fullyDrawn = false
}
