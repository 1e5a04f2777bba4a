/*
 * Builds the body of a password reset screen inside padded scaffold content. The layout is a
 * column with a title and subtitle, an account field, an optional error line with a divider, a
 * code field whose trailing slot is SendCodeButtonContent, two masked password fields and a next
 * button. Each field writes back through a remembered StateSetter into states owned by the caller.
 * The next button runs a remembered LoginActionLambda over those same states together with the
 * view model and navigator. The remember, changed and group calls read the composer's slots in
 * sequence, so their order must stay the same on every composition.
 */
package app.login2

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.NodeUpdater
import androidx.compose.runtime.State
import app.auth2.LoginActionLambda
import app.compose.ComposeHelpers
import app.core.AppUtils
import app.font.AppColors
import app.font.FontWeight
import app.functions.OneArgFunction
import app.functions.ThreeArgFunction
import app.functions.ZeroArgFunction
import app.input.PasswordTransformation
import app.input.PlainTransformation
import app.navigation.Navigator
import app.node.NodeCallbacks
import app.page.RouteUtils
import app.runtime.ComposableLambdas
import app.state.ColorScheme
import app.state.DividerComponents
import app.state.TextComponents
import app.state.ThemeLocals
import app.text.KeyboardSettings
import app.text.StateSetter
import app.textfield.TextFieldHelper
import app.typography.TextStyles
import app.ui.modifier.Alignments
import app.ui.modifier.ComposedModifiers
import app.ui.modifier.ModifierCompanion
import app.ui.widget.Arrangements
import app.ui.widget.BoxLayout
import app.ui.widget.ColumnLayout
import app.ui.widget.LayoutModifiers
import app.ui.widget.PaddingValues
import app.ui.widget.SizeModifiers
import app.ui3.CommonComponents
import app.viewmodel.ForgotPasswordViewModel

class LoginScreenContent(
    val usernameState: MutableState<String>,
    val captchaState: MutableState<String>,
    val viewModel: ForgotPasswordViewModel,
    val navigator: Navigator,
    errorState: MutableState<String>,
    val codeSentState: MutableState<Boolean>,
    countdownState: MutableState<String>,
    val passwordState: MutableState<String>,
    val confirmPasswordState: MutableState<String>,
) : ThreeArgFunction {
    /**
     * These two states are only read here, so they are kept as read-only State.
     */
    val errorState: State<String> = errorState
    val countdownState: State<String> = countdownState

    override operator fun invoke(paddingArg: Any?, composerArg: Any?, changedArg: Any?): Any {
        val paddingValues = paddingArg as PaddingValues
        val composer = composerArg as Composer
        var changed = changedArg as Int
        val composerImpl = composer as ComposerImpl
        // Fills in the padding slot when the caller left it open: 4 if paddingValues changed, 2 if
        // not.
        if ((changed and 6) == 0) {
            changed = changed or (if (composerImpl.changed(paddingValues)) 4 else 2)
        }
        // Skips only when bits 0x13 read 18. For example, padding unchanged (2) with bit 16 set
        // and bit 1 clear.
        val shouldRender = (changed and 0x13) != 18
        val applier = composerImpl.applier
        if (composerImpl.shouldExecute(shouldRender, changed and 1)) {
            val modifier = ModifierCompanion.instance
            val paddedModifier = LayoutModifiers.padding(modifier, paddingValues)
            // The same 20 serves as the symmetric padding and as the height of the spacer above
            // the title.
            val horizontalPadding = 20f
            val columnModifier = LayoutModifiers.symmetricPadding(paddedModifier, horizontalPadding, 0.0f, 2)
            val columnPolicy = ColumnLayout.measurePolicy(Arrangements.top, Alignments.columnAlignment, composer, 0)
            val keyHash = composerImpl.compositeKeyHashCode.hashCode()
            val localMap = composerImpl.currentCompositionLocalMap
            val materializedModifier = ComposedModifiers.materialize(composer, columnModifier)
            val nodeFactory = NodeCallbacks.nodeFactory
            // Emits the column's layout node. It creates a new node while the composer is
            // inserting and reuses the existing one otherwise, then sets the measure policy,
            // locals, key hash, reuse callback and modifier. The node stays open until end(true)
            // at the bottom, so everything below is placed inside the column.
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(nodeFactory)
            } else {
                composerImpl.useNode()
            }
            val setMeasurePolicy = NodeCallbacks.setMeasurePolicy
            NodeUpdater.set(composer, columnPolicy, setMeasurePolicy)
            val setLocals = NodeCallbacks.setLocals
            NodeUpdater.set(composer, localMap, setLocals)
            val setKeyHash = NodeCallbacks.setKeyHash
            NodeUpdater.set(composer, keyHash, setKeyHash)
            val reuseCallback = NodeCallbacks.reuseCallback
            NodeUpdater.update(composer, reuseCallback)
            val setModifier = NodeCallbacks.setModifier
            NodeUpdater.set(composer, materializedModifier, setModifier)
            LayoutModifiers.spacer(composer, SizeModifiers.height(modifier, horizontalPadding))

            val titleSize = AppUtils.toSp(24)
            val colorLocal = ThemeLocals.localColorScheme
            val titleColor = (composerImpl.consume(colorLocal) as ColorScheme).primaryText
            val regularWeight = FontWeight.FW_400
            TextComponents.text("忘记密码", null, titleColor, titleSize, regularWeight, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 1597446, 0, 262058)
            LayoutModifiers.spacer(composer, SizeModifiers.height(modifier, 16f))
            val subtitleSize = AppUtils.toSp(16)
            TextComponents.text("为确保账户安全，请先完成手机验证", null, (composerImpl.consume(colorLocal) as ColorScheme).secondaryText, subtitleSize, FontWeight.FW_700, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 1597446, 0, 262058)
            LayoutModifiers.spacer(composer, SizeModifiers.height(modifier, 24f))

            val usernameState = this.usernameState
            val username = usernameState.value
            val usernameKeyboard = KeyboardSettings(4, 6, 115)
            val usernameChanged = composerImpl.changed(usernameState)
            var onUsernameChange = composerImpl.rememberedValue()
            val empty = Composer.Empty
            // The setter is rebuilt when a different usernameState instance arrives or when
            // nothing has been stored yet. Otherwise the stored one is reused, which keeps the
            // field's callback stable across recompositions.
            if (usernameChanged || onUsernameChange === empty) {
                onUsernameChange = StateSetter(usernameState, 5)
                composerImpl.updateRememberedValue(onUsernameChange)
            }
            TextFieldHelper.textField(username, null, "请输入账号", onUsernameChange as OneArgFunction, null, usernameKeyboard, null, "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ", 18, null, true, 0L, 0L, false, 0, false, null, composer, 113443200, 6, 129618)

            val errorState = this.errorState
            // The error box appears only when the error text is not blank. Each branch opens a
            // group under a different key, and the shared end(false) after the if closes whichever
            // one was opened.
            if (!RouteUtils.isBlank(errorState.value)) {
                composerImpl.startReplaceGroup(846041041)
                val boxModifier = SizeModifiers.height(modifier, 49f)
                val boxPolicy = BoxLayout.measurePolicy(Alignments.boxAlignment, false)
                val boxKeyHash = composerImpl.compositeKeyHashCode.hashCode()
                val boxLocalMap = composerImpl.currentCompositionLocalMap
                val boxMaterializedModifier = ComposedModifiers.materialize(composer, boxModifier)
                composerImpl.startReusableNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(nodeFactory)
                } else {
                    composerImpl.useNode()
                }
                NodeUpdater.set(composer, boxPolicy, setMeasurePolicy)
                NodeUpdater.set(composer, boxLocalMap, setLocals)
                // Receives the same key hash setter and reuse callback that the column passes to
                // NodeUpdater in two separate calls.
                ComposeHelpers.setCompositeKeyHash(boxKeyHash, composer, setKeyHash, composer, reuseCallback)
                NodeUpdater.set(composer, boxMaterializedModifier, setModifier)
                val errorText = errorState.value
                val errorSize = AppUtils.toSp(16)
                val errorColor = (composerImpl.consume(colorLocal) as ColorScheme).primaryText
                val unusedStyle = TextStyles.base
                TextComponents.text(errorText, null, errorColor, errorSize, regularWeight, AppColors.standard, 0L, null, 0L, 0, false, 0, 0, null, composer, 1597440, 0, 261930)
                // Closes the box node, so the divider that follows is drawn after the box, not
                // inside it.
                composerImpl.end(true)
                DividerComponents.divider(null, 1f, (composerImpl.consume(colorLocal) as ColorScheme).divider, composer, 48, 1)
            } else {
                composerImpl.startReplaceGroup(840688767)
            }
            composerImpl.end(false)

            val codeState = this.captchaState
            val code = codeState.value
            val codeKeyboard = KeyboardSettings(3, 7, 115)
            val codeChanged = composerImpl.changed(codeState)
            var onCodeChange = composerImpl.rememberedValue()
            // Same remember pattern as the account field, keyed on codeState.
            if (codeChanged || onCodeChange === empty) {
                onCodeChange = StateSetter(codeState, 6)
                composerImpl.updateRememberedValue(onCodeChange)
            }
            val onCodeChangeFunction = onCodeChange as OneArgFunction
            // The send-code button is remembered as composable content and passed as the code
            // field's trailing content. It receives usernameState, codeSentState and
            // countdownState.
            val sendCodeButton = ComposableLambdas.rememberLambda(1291438602, SendCodeButtonContent(usernameState, codeSentState, countdownState, 0), composer)
            TextFieldHelper.textField(code, null, "请输入验证码", onCodeChangeFunction, null, codeKeyboard, null, "0123456789", 6, PlainTransformation.instance, false, 0L, 0L, false, 0, false, sendCodeButton, composer, 918749568, 1572864, 64594)

            val passwordState = this.passwordState
            val password = passwordState.value
            val passwordKeyboard = KeyboardSettings(1, 6, 115)
            // A new PasswordTransformation is created on every composition instead of being
            // remembered.
            val passwordTransformation = PasswordTransformation()
            var onPasswordChange = composerImpl.rememberedValue()
            // This setter is built on the first composition only. Later passes reuse it even if
            // passwordState is a different instance.
            if (onPasswordChange === empty) {
                onPasswordChange = StateSetter(passwordState, 7)
                composerImpl.updateRememberedValue(onPasswordChange)
            }
            TextFieldHelper.textField(password, null, "请输入8-32位大小写字母和数字组合新密码", onPasswordChange as OneArgFunction, null, passwordKeyboard, null, "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ", 32, passwordTransformation, false, 0L, 0L, false, 0, false, null, composer, 113446272, 0, 130130)

            val confirmPasswordState = this.confirmPasswordState
            val confirmPassword = confirmPasswordState.value
            val confirmKeyboard = KeyboardSettings(1, 7, 115)
            val confirmTransformation = PasswordTransformation()
            var onConfirmChange = composerImpl.rememberedValue()
            // Same first-composition-only pattern for the confirmation field.
            if (onConfirmChange === empty) {
                onConfirmChange = StateSetter(confirmPasswordState, 8)
                composerImpl.updateRememberedValue(onConfirmChange)
            }
            TextFieldHelper.textField(confirmPassword, null, "请再次确认密码", onConfirmChange as OneArgFunction, null, confirmKeyboard, null, "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ", 32, confirmTransformation, false, 0L, 0L, false, 0, false, null, composer, 113446272, 0, 130130)
            LayoutModifiers.spacer(composer, SizeModifiers.height(modifier, 56f))

            // Uses or instead of || so that all four changed checks run every time. Each one
            // consumes a slot, and skipping one would shift every slot read after it.
            // passwordState and confirmPasswordState are captured by the action but are not among
            // these keys.
            val keysChanged = composerImpl.changed(usernameState) or composerImpl.changed(codeState) or
                composerImpl.changedInstance(viewModel) or composerImpl.changedInstance(navigator)
            var onNext = composerImpl.rememberedValue()
            if (keysChanged || onNext === empty) {
                val action = LoginActionLambda(viewModel, usernameState, codeState, passwordState, confirmPasswordState, navigator, 2)
                composerImpl.updateRememberedValue(action)
                onNext = action
            }
            CommonComponents.button(null, "下一步", null, false, 0.0f, 0L, 0L, null, onNext as ZeroArgFunction, composer, 48, 253)
            // Closes the column node opened before the title.
            composerImpl.end(true)
        } else {
            // Nothing changed, so the composer jumps past this group and keeps the previous
            // output.
            composerImpl.skipToGroupEnd()
        }
        return Unit
    }
}
