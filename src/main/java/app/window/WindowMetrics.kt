/*
 * Pairs window bounds with a display density as a value object. The Rect constructor wraps the
 * rectangle in WindowBounds, and equality and hashing use both fields.
 */
package app.window

import android.graphics.Rect
import app.geometry.WindowBounds

class WindowMetrics constructor(val _bounds: WindowBounds, val density: Float) {

    constructor(
        bounds: Rect,
        density: Float
    ) : this(
        _bounds = WindowBounds(bounds),
        density = density
    )

    /**
     * Builds a new Rect on every call from the four stored edges, so changing the returned
     * rectangle does not touch these metrics.
     */
    fun toRect(): Rect {
        return Rect(this._bounds.left, this._bounds.top, this._bounds.right, this._bounds.bottom)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != WindowMetrics::class.java) return false

        other as WindowMetrics

        if (_bounds != other._bounds) return false
        return density == other.density
    }

    override fun hashCode(): Int {
        var result = _bounds.hashCode()
        result = 31 * result +  density.hashCode()
        return result
    }

    override fun toString(): String {
        return "WindowMetrics(_bounds=$_bounds, density=$density)"
    }
}
