/*
 * Holds optional fade, slide and scale effects, a hold flag and an effects map, with value
 * equality over exactly those five stored fields.
 */
package app.animation

// changeSize is accepted but not kept; it always reads as null
class TransitionData(
    @JvmField val fade: Fade? = null,
    @JvmField val slide: SlideData? = null,
    changeSize: ChangeSize? = null,
    @JvmField val scale: Scale? = null,
    @JvmField val hold: Boolean = false,
    @JvmField val effectsMap: Map<*, *> = emptyMap<Any?, Any?>(),
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is TransitionData) {
            return false
        }
        if (fade != other.fade) {
            return false
        }
        if (slide != other.slide) {
            return false
        }
        if (scale != other.scale) {
            return false
        }
        if (hold != other.hold) {
            return false
        }
        if (effectsMap != other.effectsMap) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // The hash uses the same fields as equals: slots with no stored field add 0, 961 is 31
        // squared, hold is folded in by d4.a_2.f with 31, and effectsMap is added last without a
        // multiplier.
        val fadeHash = (fade?.hashCode() ?: 0) * 31
        val slideHash = ((fadeHash + (slide?.hashCode() ?: 0)) * 31 + 0) * 31
        val holdHash = d4.a_2.f((slideHash + (scale?.hashCode() ?: 0)) * 961, 31, hold)
        return effectsMap.hashCode() + holdHash
    }

    override fun toString(): String {
        // changeSize and veil always print as the literal null.
        return "TransitionData(fade=$fade, slide=$slide, changeSize=null, scale=$scale, veil=null, hold=$hold, effectsMap=$effectsMap)"
    }
}
