/*
 * Composable button label that renders label as Text with the given color and text style, plus the
 * color from colorFromInt(16) in two other slots.
 */
package app.ui3

import androidx.compose.runtime.ComposerImpl

class SimpleButtonContent(
    val label: String,
    val color: Long,
    val textStyle: app.font.FontWeight,
) : app.functions.ThreeArgFunction {
    override fun invoke(
        receiver: Any?,
        composer: Any?,
        changed: Any?,
    ): Any {
        val `$this$SimpleButton` = receiver as layout.SimpleButtonScope
        val `$composer` = composer as androidx.compose.runtime.Composer
        val `$changed` = changed as Int
        val composerImpl = `$composer` as ComposerImpl
        // This uses the same $changed test as GradientButtonContent: $changed = 16 sends 0 and
        // false to the composer, and any value with bit 0 set sends 1 and true.
        if (composerImpl.S(`$changed` and 1, `$changed` and 0x11!= 16)) {
            material.TextComponents.Text(
                label,
                null,
                color,
                app.core.AppUtils.colorFromInt(16),
                textStyle,
                null,
                0L,
                null,
                app.core.AppUtils.colorFromInt(16),
                0,
                false,
                0,
                0,
                null,
                composerImpl,
                24576,
                48,
                260010,
            )
        } else {
            composerImpl.V()
        }
        return Unit
    }
}
