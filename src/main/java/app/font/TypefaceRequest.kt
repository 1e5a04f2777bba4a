/*
 * Bundles the parameters of one typeface lookup into a value object, so two requests with the same
 * family, weight, style, synthesis and cache key are equal and hash alike. toString shows the
 * style and synthesis codes by the labels it knows, and Invalid for any other value.
 */
package app.font

class TypefaceRequest(
    val fontFamily: AppColors?,
    val fontWeight: FontWeight,
    val fontStyle: Int,
    val fontSynthesis: Int,
    val resourceLoaderCacheKey: Any?
){

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TypefaceRequest) return false

        if (fontFamily != other.fontFamily) return false
        if (fontWeight != other.fontWeight) return false
        if (fontStyle != other.fontStyle || fontSynthesis != other.fontSynthesis) return false
        if (resourceLoaderCacheKey != other.resourceLoaderCacheKey) return false

        return true
    }

    override fun hashCode(): Int {
        var result = fontFamily?.hashCode() ?: 0
        result = 31 * result + fontWeight.hashCode()
        result = 31 * result + fontStyle.hashCode()
        result = 31 * result + fontSynthesis.hashCode()
        // A null cache key adds 0, because Kotlin's hashCode on a nullable receiver returns 0 for
        // null. For example, a null family with weight 400 and the other fields 0 or null gives
        // 400, then 12400, then 384400, then 11916400.
        result = 31 * result + resourceLoaderCacheKey.hashCode()
        return result
    }

    override fun toString(): String {
        return "TypefaceRequest(" +
                "fontFamily=$fontFamily, " +
                "fontWeight=$fontWeight, " +
                "fontStyle=${
                    when (fontStyle) {
                        0 -> "Normal"
                        1 -> "Italic"
                        else -> "Invalid"
                    }
                }, " +
                "fontSynthesis=${
                    when (fontSynthesis) {
                        0 -> "None"
                        1 -> "Weight"
                        2 -> "Style"
                        0xFFFF -> "All"
                        else -> "Invalid"
                    }
                }, " +
                "resourceLoaderCacheKey=$resourceLoaderCacheKey" +
                ")"
    }
}
