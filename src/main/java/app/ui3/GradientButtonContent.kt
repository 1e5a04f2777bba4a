/*
 * Composable button body that draws a Box with a gradient background in the given shape and places
 * the button text inside it. The gradient uses the given colors, or their dimmed copies when
 * disabled. The node is emitted by hand through the composer, which sets the measure policy,
 * locals, key hash, init and modifier in that order before the Text child.
 */
package app.ui3

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.u_2
import graphics.ColorValue
import graphics.GradientBrush
import graphics.Shape
import layout.BoxLayouts
import layout.SizeModifiers
import ui.layout.ComposeNodeFactories
import ui.Alignments
import ui.ModifierCompanion
import ui.RememberContent

class GradientButtonContent(
    val items: List<ColorValue>,
    val borderWidth: Float,
    val enabled: Boolean,
    val shape: Shape,
    val text: String,
    val textColor: Long,
    val backgroundColor: Long,
) : app.functions.ThreeArgFunction {
    override fun invoke(
        receiver: Any?,
        composer: Any?,
        changed: Any?,
    ): Any {
        val `$this$Button` = receiver as layout.ButtonScope
        val `$composer` = composer as Composer
        val `$changed` = changed as Int
        val composerImpl = `$composer` as ComposerImpl
        // The composer receives the lowest bit of $changed and whether bits 0 and 4 together
        // differ from 16. For $changed = 16 these are 0 and false; for $changed = 17 they are 1
        // and true.
        if (composerImpl.S(`$changed` and 1, `$changed` and 0x11!= 16)) {
            // Every item at 40% alpha, drawn when the button is disabled
            val dimmedColors = items.map { item ->
                ColorValue(ColorValue.withAlpha(item.value, 0.4f))
            }
            // borderWidth goes into SizeModifiers.sized before fillModifier is chained on.
            val baseModifier = SizeModifiers.sized(ModifierCompanion.INSTANCE, borderWidth).then(SizeModifiers.fillModifier)
            val brushColors = if (enabled) items else dimmedColors
            // Start and end points of the gradient, each packed as two float bit patterns
            val startHigh = java.lang.Float.floatToRawIntBits(0.0f).toLong()
            // Masking with 0xffffffffL keeps a sign-extended bit pattern out of the high half;
            // both halves here are 0, so start packs to 0L.
            val start = (java.lang.Float.floatToRawIntBits(0.0f).toLong() and 0xffffffffL) or (startHigh shl 32)
            val endHigh = java.lang.Float.floatToRawIntBits(Float.POSITIVE_INFINITY).toLong()
            // The bits of positive infinity, 0x7f800000, shifted left 32 give 0x7f80000000000000,
            // so end differs from start only in its high half.
            val end = (0xffffffffL and java.lang.Float.floatToRawIntBits(0.0f).toLong()) or (endHigh shl 32)
            val backgroundModifier = drawing.ImageComponents.background(
                baseModifier,
                GradientBrush(brushColors, start, end),
                shape,
            )
            val measurePolicy = BoxLayouts.boxPolicy(Alignments.contentAlignment, false)
            // Long.hashCode folds the value as high XOR low 32 bits; for 0x100000002 it gives 3.
            val keyHash = java.lang.Long.hashCode(composerImpl.T)
            val localMap = composerImpl.l()
            val modifier = RememberContent.resolve(composerImpl, backgroundModifier)
            val nodeFactory = ComposeNodeFactories.nodeFactory
            composerImpl.f0()
            if (composerImpl.S) {
                composerImpl.k(nodeFactory)
            } else {
                composerImpl.p0()
            }
            u_2.I(composerImpl, measurePolicy, ComposeNodeFactories.policyUpdater)
            u_2.I(composerImpl, localMap, ComposeNodeFactories.localsUpdater)
            u_2.I(composerImpl, keyHash, ComposeNodeFactories.hashUpdater)
            u_2.E(composerImpl, ComposeNodeFactories.initUpdater)
            u_2.I(composerImpl, modifier, ComposeNodeFactories.modifierUpdater)
            // backgroundColor fills two argument slots of Text, next to textColor and the fixed
            // button font weight.
            material.TextComponents.Text(
                text,
                null,
                textColor,
                backgroundColor,
                app.font.FontWeight.buttonWeight,
                null,
                0L,
                null,
                backgroundColor,
                0,
                false,
                0,
                0,
                null,
                composerImpl,
                1572864,
                0,
                260010,
            )
            composerImpl.p(true)
        } else {
            composerImpl.V()
        }
        return Unit
    }
}
