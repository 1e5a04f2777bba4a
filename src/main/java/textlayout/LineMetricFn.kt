/*
 * A single function type whose kind picks the result: 0 converts a Number to Long and returns
 * Unit, 1 returns the input's result, and any other value returns bounds bottom minus top.
 */
package textlayout

import kotlin.jvm.internal.Lambda

class LineMetricFn(
    /* number of required arguments => */
    arity: Int,
    /* selects what invoke computes => */
    @JvmField val kind: Int
) : Lambda<Any?>(arity), (Any?) -> Any? {

    override fun invoke(o: Any?): Any? = when (kind) {
        0 -> {
            (o as Number).toLong()
            Unit
        }
        1 -> (o as LineMetricsInput).result
        else -> o.toGeometry()
    }

    private fun Any?.toGeometry(): Any {
        val c = (this as LineMetricsInput).bounds
        return c.bottom - c.top
    }

    companion object {
        @JvmField
        val UNIT_FN = LineMetricFn(kind = 0, arity = 1)
        @JvmField
        val TOP_GETTER = LineMetricFn(1, 1)
        /**
         * kind is 1 here as well, so invoke returns result just as TOP_GETTER does; only the arity
         * differs.
         */
        @JvmField
        val WIDTH_GETTER = LineMetricFn(1, 2)
    }
}
