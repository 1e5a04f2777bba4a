/*
 * Draws the content of a button label, and kind decides what the text state holds and how it is
 * shown. Kinds 0 and 1 show a String at 13sp, weight 700, in the theme's onButton color. Kind 2
 * shows a String at 14sp. Kind 3 shows an optional RightItem as either an icon or its text. Any
 * other kind shows a fixed label, colored by an optional ColorValue. invoke skips the whole body
 * when the change flags permit it.
 */
package app.login2

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.State
import app.compose.relocation.ColorValue
import app.core.AppUtils
import app.font.AppColors
import app.font.FontWeight
import app.functions.ThreeArgFunction
import app.graphics.ImagePainter
import app.resources.ImageResources
import app.state.ColorScheme
import app.state.TextComponents
import app.state.ThemeLocals
import app.typography.TextStyles
import app.ui.image.ImageComponents
import app.ui.modifier.ModifierCompanion
import app.ui.widget.LayoutModifiers
import app.ui.widget.PullRefreshScope
import app.ui.widget.SizeModifiers
import app.web.RightItem
import com.jh.hct.R

/**
 * text is read as a different type per kind, so the caller must pair each kind with a matching
 * state value.
 */
class ButtonLabelContent(
    val text: State<*>,
    val kind: Int,
) : ThreeArgFunction {
    override operator fun invoke(scopeArg: Any?, composerArg: Any?, changedArg: Any?): Any {
        val kind = this.kind
        val text = this.text
        val scope = scopeArg as PullRefreshScope
        val composer = composerArg as Composer
        val changed = changedArg as Int
        // Skips only when bits 0x11 read 16, meaning bit 16 is set and the low bit is clear. Any
        // other mix, such as 0 or 17, renders.
        val shouldRender = (changed and 0x11) != 16
        val composerImpl = composer as ComposerImpl
        if (composerImpl.shouldExecute(shouldRender, changed and 1)) {
            when (kind) {
                0, 1 -> {
                    // The cast throws if the state holds anything other than a String, null
                    // included.
                    val label = text.value as String
                    val fontSize = AppUtils.toSp(13)
                    val color = (composerImpl.consume(ThemeLocals.localColorScheme) as ColorScheme).onButton
                    val unusedStyle = TextStyles.base
                    TextComponents.text(label, null, color, fontSize, FontWeight.FW_700, AppColors.standard, 0L, null, 0L, 0, false, 0, 0, null, composerImpl, 1597440, 0, 261930)
                }
                2 -> {
                    val label = text.value as String
                    val fontSize = AppUtils.toSp(14)
                    TextComponents.text(label, null, (composerImpl.consume(ThemeLocals.localColorScheme) as ColorScheme).buttonText, fontSize, null, null, 0L, null, AppUtils.toSp(14), 0, false, 0, 0, null, composerImpl, 24576, 48, 260074)
                }
                3 -> {
                    // A null item draws nothing but still opens and closes a group under its own
                    // key, so the composer can tell this branch apart from the non-null one on
                    // later passes.
                    val item = text.value as RightItem?
                    if (item == null) {
                        composerImpl.startReplaceGroup(1133028642)
                        composerImpl.end(false)
                    } else {
                        composerImpl.startReplaceGroup(1133028643)
                        val current = text.value as RightItem?
                        if (current?.type == "showTipsIcon") {
                            composerImpl.startReplaceGroup(-380255781)
                            ImageComponents.image(ImageResources.painter(R.mipmap.question_icon2, composerImpl, 0), "", SizeModifiers.size(ModifierCompanion.instance, 17f), null, null, 0.0f, null, composerImpl, ImagePainter.`$stable` or 0x1b0, 120)
                            composerImpl.end(false)
                        } else {
                            composerImpl.startReplaceGroup(-379862577)
                            val label = item.text
                            val fontSize = AppUtils.toSp(14)
                            TextComponents.text(label, null, (composerImpl.consume(ThemeLocals.localColorScheme) as ColorScheme).buttonText, fontSize, null, null, 0L, null, AppUtils.toSp(14), 0, false, 0, 0, null, composerImpl, 24576, 48, 260074)
                            composerImpl.end(false)
                        }
                        composerImpl.end(false)
                    }
                }
                else -> {
                    val fontSize = AppUtils.toSp(15)
                    // A null value falls back to the theme's primaryText; otherwise the color
                    // comes from colorValue.value.
                    val colorValue = text.value as ColorValue?
                    val color: Long
                    if (colorValue == null) {
                        composerImpl.startReplaceGroup(1411553813)
                        color = (composerImpl.consume(ThemeLocals.localColorScheme) as ColorScheme).primaryText
                        composerImpl.end(false)
                    } else {
                        composerImpl.startReplaceGroup(1411552604)
                        // The non-null branch opens and closes an empty group right away, so both
                        // branches leave a group behind.
                        composerImpl.end(false)
                        color = colorValue.value
                    }
                    TextComponents.text("关闭", LayoutModifiers.paddingWithDefaults(ModifierCompanion.instance, 2f, 0.0f, 0.0f, 0.0f, 14), color, fontSize, null, null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl, 24630, 0, 262120)
                }
            }
        } else {
            composerImpl.skipToGroupEnd()
        }
        return Unit
    }
}
