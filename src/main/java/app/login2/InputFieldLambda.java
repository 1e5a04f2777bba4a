/*
 * Holds the composable bodies of the login form in one class with three kinds. Kinds 0 and 1 draw
 * a ClickableCard whose click runs a remembered PhoneValidator; the validator reads accountState
 * and, when the check passes, writes true into errorState. The card is enabled unless the label
 * text contains a fixed character. Kind 2, the default, draws the account text in size 18,
 * coloured from errorState when labelState holds a non-null value and from the theme text colour
 * otherwise. Each kind first asks composer.S whether to run its body and otherwise calls
 * skipToGroupEnd.
 */
package app.login2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.n_2;

import app.core.AppUtils;
import app.functions.TwoArgFunction;
import app.functions.ZeroArgFunction;
import app.ui3.CommonComponents;
import compose.runtime.RuntimeUtils;
import theme.ColorScheme;
import theme.TextComponents;
import theme.ThemeLocals;
import color.ColorValue;
import text.RouteUtils;
import layout.SizeHolder;
import layout.SizeModifiers;
import app.font.FontWeight;
import h5.TextAlign;

import lang.Unit;

public final class InputFieldLambda implements TwoArgFunction {
    public final MutableState errorState;
    public final State labelState;
    public final MutableState accountState;
    public final int kind;

    /**
     * The three-argument form fixes kind 2, the text-display branch; its argument order (account,
     * label, error) differs from the four-argument form, which takes errorState before labelState.
     */
    public InputFieldLambda(MutableState accountState, MutableState labelState, MutableState errorState) {
        this.kind = 2;
        this.accountState = accountState;
        this.labelState = labelState;
        this.errorState = errorState;
    }

    public InputFieldLambda(MutableState accountState, MutableState errorState, State labelState, int kind) {
        this.kind = kind;
        this.accountState = accountState;
        this.errorState = errorState;
        this.labelState = labelState;
    }

    @Override
    public final Object invoke(Object c, Object flags) {
        int i = this.kind;
        switch (i) {
            case 0: {
                Composer $composer = (Composer) c;
                int changedFlags = (Integer) flags;
                // changed is false only when the low two bits of the incoming mask are exactly 2,
                // e.g. mask 2 gives false and mask 3 gives true; it and bit 0 go to composer.S,
                // which picks the body or skipToGroupEnd.
                boolean changed = (changedFlags & 3) != 2;
                int key = changedFlags & 1;
                ComposerImpl composer = (ComposerImpl) $composer;
                if (composer.S(key, changed)) {
                    MutableState accountState = this.accountState;
                    // Both state objects are compared so that the validator is rebuilt when either
                    // one is replaced, or when the remembered slot holds n_2.a; otherwise the
                    // instance from the previous composition is reused.
                    boolean changedAccount = composer.changed(accountState);
                    MutableState errorState = this.errorState;
                    changedAccount |= composer.changed(errorState);
                    Object rememberedValue = composer.rememberedValue();
                    if (changedAccount || rememberedValue == n_2.a) {
                        // The validator gets this lambda's own kind, 0 here and 1 in the next
                        // branch, so the two cards differ only in the check run on click and in
                        // the key of their label scope.
                        PhoneValidator validator = new PhoneValidator(errorState, accountState, 0);
                        composer.updateRememberedValue(validator);
                        rememberedValue = validator;
                    }
                    ZeroArgFunction validator = (ZeroArgFunction) rememberedValue;
                    State labelState = this.labelState;
                    // the button stays disabled while the label shows a countdown
                    boolean enabled = !RouteUtils.containsText((String) labelState.getValue(), "\u79d2", false);
                    int setFlag = 3072;
                    // The label is a remembered scope holding ButtonLabelContent over the same
                    // labelState, so the shown text and the enabled check both read one state.
                    CommonComponents.ClickableCard(validator, null, enabled,
                            RuntimeUtils.rememberScopeHolder(-723147201, new ButtonLabelContent(labelState, 0), $composer),
                            $composer, setFlag, 2);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Composer $composer = (Composer) c;
                int changedFlags = (Integer) flags;
                boolean changed = (changedFlags & 3) != 2;
                int key = changedFlags & 1;
                ComposerImpl composer = (ComposerImpl) $composer;
                if (composer.S(key, changed)) {
                    MutableState accountState = this.accountState;
                    boolean changedAccount = composer.changed(accountState);
                    MutableState errorState = this.errorState;
                    changedAccount |= composer.changed(errorState);
                    Object rememberedValue = composer.rememberedValue();
                    if (changedAccount || rememberedValue == n_2.a) {
                        // Same steps as kind 0, but the validator has kind 1, which applies the
                        // mobile-number pattern, and the label scope uses a different fixed key.
                        PhoneValidator validator = new PhoneValidator(errorState, accountState, 1);
                        composer.updateRememberedValue(validator);
                        rememberedValue = validator;
                    }
                    ZeroArgFunction validator = (ZeroArgFunction) rememberedValue;
                    State labelState = this.labelState;
                    // the button stays disabled while the label shows a countdown
                    boolean enabled = !RouteUtils.containsText((String) labelState.getValue(), "\u79d2", false);
                    int setFlag = 3072;
                    CommonComponents.ClickableCard(validator, null, enabled,
                            RuntimeUtils.rememberScopeHolder(941151819, new ButtonLabelContent(labelState, 1), $composer),
                            $composer, setFlag, 2);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer $composer = (Composer) c;
                int changedFlags = (Integer) flags;
                boolean changed = (changedFlags & 3) != 2;
                int key = changedFlags & 1;
                ComposerImpl composer = (ComposerImpl) $composer;
                if (composer.S(key, changed)) {
                    // The account value is cast to String before display; a value of any other
                    // type would fail the cast here.
                    String inputValue = (String) this.accountState.getValue();
                    long fontSize = AppUtils.colorFromInt(18);
                    TextAlign holder = new TextAlign(3);
                    // The colour depends only on whether labelState holds a value: non-null picks
                    // errorState's ColorValue.color, null picks the theme's textColor.
                    boolean hasErrorLabel = this.labelState.getValue() != null;
                    long textColorVal;
                    if (hasErrorLabel) {
                        // Each branch calls composer.b0 with its own key and then
                        // composer.p(false); here the pair comes before the colour read, while in
                        // the other branch the theme lookup sits between them.
                        composer.b0(-1514279015);
                        composer.p(false);
                        ColorValue errorColor = (ColorValue) this.errorState.getValue();
                        long errorColorLong = errorColor.color;
                        textColorVal = errorColorLong;
                    } else {
                        composer.b0(-1514279499);
                        ColorScheme colors = (ColorScheme) composer.consume(ThemeLocals.localColorScheme);
                        long textColor = colors.textColor;
                        textColorVal = textColor;
                        composer.p(false);
                    }
                    SizeHolder defaultModifier = SizeModifiers.DEFAULT;
                    FontWeight mediumDefault = FontWeight.d;
                    long fontSizeForLabel = AppUtils.colorFromInt(18);
                    // The same AppUtils.colorFromInt(18) result is passed for both size arguments,
                    // with alignment TextAlign(3) and weight FontWeight.d; the trailing integers
                    // are fixed masks for this call.
                    TextComponents.Text(inputValue, defaultModifier, textColorVal, fontSize, mediumDefault, null, 0L, holder,
                            fontSizeForLabel, 2, false, 1, 0, null, composer, 1597488, 25008, 238504);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
