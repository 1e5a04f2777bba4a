/*
 * Adapts ChangeSize.crossfade to a two-argument lambda by passing it the captured fields and the
 * composer it is invoked with.
 */
package app.animation

import androidx.compose.runtime.o_2
import androidx.compose.runtime.u_2
import compose.runtime.f_2
import kotlin.jvm.internal.Lambda
import l3.p_2
import face.control.y

class ContentLambda(
    @JvmField val enabled: Boolean?,
    @JvmField val mode: p_2,
    @JvmField val mp: y,
    @JvmField val title: String,
    @JvmField val ColorStuff: f_2,
    flags: Int,
) : Lambda<Unit>(2), Function2<o_2, Int, Unit> {
    override fun invoke(composer: o_2, changed: Int) {
        // The incoming changed value is not forwarded; the result of u_2.K(24577) is passed in its
        // place.
        ChangeSize.crossfade(enabled, mode, mp, title, ColorStuff, composer, u_2.K(24577))
    }
}
