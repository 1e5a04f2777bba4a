/*
 * Wraps a font weight in a comparable value type whose ordering, equality and hash all follow the
 * single weight number. The constructor reports values outside 1 to 1000 through ErrorReporter.
 * The companion holds four named weights and hands all nine hundred-step weights to
 * AnalyticsConstants when it is first initialized.
 */
package app.font

import app.analytics.AnalyticsConstants
import app.checks.ErrorReporter

class FontWeight(val weight: Int) : Comparable<FontWeight> {
    init {
        if (weight !in 1..1000) {
            ErrorReporter.fail("Font weight can be in range [1, 1000]. Current value: $weight")
        }
    }


    override fun compareTo(other: FontWeight): Int = weight.compareTo(other.weight)


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FontWeight) return false
        return weight == other.weight
    }


    override fun hashCode(): Int = weight


    override fun toString(): String = "FontWeight(weight=$weight)"


    companion object {
        val Normal = FontWeight(400)
        val Medium = FontWeight(500)
        val SemiBold = FontWeight(600)
        val Bold = FontWeight(700)

        /**
         * Runs after the four named properties above, because companion members initialize in
         * textual order, so the array receives the initialized instances and not null.
         */
        init {
            // All nine standard weights, passed on in ascending order; the result is not kept.
            AnalyticsConstants.asList(
                arrayOf(
                    FontWeight(100),
                    FontWeight(200),
                    FontWeight(300),
                    Normal,
                    Medium,
                    SemiBold,
                    Bold,
                    FontWeight(800),
                    FontWeight(900)
                )
            )
        }
    }
}
