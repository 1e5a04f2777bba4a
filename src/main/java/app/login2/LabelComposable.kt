/*
 * Wraps a label string as a two-argument composable lambda whose behaviour is fixed by kind at
 * construction. Kind 0 hands the label to AgentLoginScreens.accountListScreen, kind 1 draws it as
 * text, and any other kind hands it to MainScreen.TabScaffold. The one-argument constructor always
 * picks kind 1, while the three-argument one takes its kind directly and ignores its middle
 * argument.
 */
package app.login2

import androidx.compose.runtime.Composer
import androidx.compose.runtime.n0_2
import androidx.compose.runtime.updateChangedFlags
import app.core.AppUtils
import app.font.FontWeights
import app.functions.TwoArgFunction
import app.graphics.ColorRes
import app.home3.MainScreen
import app.layout.LayoutModifiers
import app.style.TextAlignment
import app.text.RouteUtils
import app.text.TextComponents
import app.ui.ModifierCompanion

class LabelComposable : TwoArgFunction {

    /**
     * Selects the branch in invoke: 0, 1, or any other value for the scaffold branch.
     */
    val kind: Int

    val label: String

    constructor(label: String) {
        kind = 1
        this.label = label
    }

    constructor(label: String, unused: Int, kind: Int) {
        this.kind = kind
        this.label = label
    }

    // arg0 is the composer, arg1 the changed flags of the calling group
    override fun invoke(arg0: Any?, arg1: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = arg0 as Composer
                arg1 as Int
                // The incoming flags are cast but not forwarded; the callee always receives
                // updateChangedFlags(1).
                AgentLoginScreens.accountListScreen(label, composer, updateChangedFlags(1))
            }
            1 -> {
                val composer = arg0 as n0_2
                val changed = arg1 as Int
                // S receives bit 0 of changed and whether the low two bits differ from 2. For
                // example, changed = 2 gives S(0, false) and changed = 3 gives S(1, true). The
                // text is emitted only when S returns true; otherwise V is called.
                if (composer.S(changed and 1, (changed and 3) != 2)) {
                    // Only the part after the last '/' is shown
                    var displayLabel = label
                    // The label is cut after the returned index i. For example, i = 13 in
                    // "home/settings/profile" leaves "profile", while -1 keeps the whole label.
                    val slashIndex = RouteUtils.lastIndexOf("/", displayLabel, 6)
                    if (slashIndex != -1) {
                        displayLabel = displayLabel.substring(slashIndex + 1, displayLabel.length)
                    }
                    TextComponents.Text(
                        displayLabel,
                        LayoutModifiers.withMinWidth(
                            ModifierCompanion.INSTANCE, 50, 0f, 2
                        ),
                        ColorRes.fromArgb(4281545523),
                        AppUtils.colorFromInt(18),
                        FontWeights.Medium,
                        null,
                        0L,
                        TextAlignment(3),
                        AppUtils.colorFromInt(18),
                        2,
                        false,
                        1,
                        0,
                        null,
                        composer,
                        1597872,
                        25008,
                        238504
                    )
                } else {
                    composer.V()
                }
                // Kind 1 returns here, and the other kinds reach the shared return at the end.
                return Unit
            }

            else -> {
                val composer = arg0 as Composer
                arg1 as Int
                MainScreen.TabScaffold(label, composer, updateChangedFlags(1))
            }
        }
        return Unit
    }
}
