/*
 * Adapts a listener to a one-argument function: each argument is cast to LineMetricsInput, passed
 * to onMetrics, and Unit is returned.
 */
package textlayout

import listener.LineMetricsListener

class EventForwarder(
    /* event receiver => */
    private val receiver: LineMetricsListener
) : (Any?) -> Any? {

    override fun invoke(
        /* line metrics input => */
        o: Any?
    ): Any {
        receiver.onMetrics(o as LineMetricsInput)
        return Unit
    }
}
