/*
 * Renders one of three screens from a single class, chosen by an integer mode fixed at
 * construction: a reset-password form (0), a set-password form (1), or a black splash screen with
 * an agreement dialog (any other value). Both public constructors pass into one private
 * constructor that stores every argument in an untyped slot, and invoke casts each slot back to
 * the type its branch needs. The password forms keep their text in two caller-owned
 * MutableState<String> values. When the submit action fires, they pass these to the matching view
 * model together with the two string arguments and the navigation controller. The splash branch
 * uses visibility, counter and dialog states owned by the caller and either starts a countdown
 * effect or raises the agreement dialog.
 */
package app.login2

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.spring
import androidx.compose.animation.fadeIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import auth.BaseViewModel
import config.agreementText
import dialog.AgreementDialog
import app.textfield.TextFieldHelper
import password.ResetPasswordViewModel
import password.SetPasswordViewModel
import app.home3.AgreementGate
import widget.ConfirmAction

/**
 * Scaffold content shared by the reset/set password screens (mode 0 and 1)
 * and the splash screen with the agreement check (any other mode).
 */
class PasswordScreen private constructor(
    private val mode: Int,
    private val viewModel: Any,
    private val primaryArg: Any,
    private val secondaryArg: Any,
    private val navController: NavHostController,
    private val passwordState: MutableState<*>,
    private val confirmState: MutableState<*>,
) {
    /**
     * Splash constructor: fixes mode at 2 and reuses the generic slots, so firstState lands in
     * viewModel, secondState in primaryArg, counterState in secondaryArg, dialogState in
     * passwordState and visibleState in confirmState. The else branch of invoke reads them back in
     * exactly this mapping, so reordering either side breaks the casts.
     */
    constructor(
        firstState: MutableState<*>,
        secondState: MutableState<*>,
        dialogState: MutableState<Boolean>,
        visibleState: MutableState<Boolean>,
        counterState: MutableState<Int>,
        navController: NavHostController,
    ) : this(2, firstState, secondState, counterState, navController, dialogState, visibleState)

    /**
     * Password-form constructor: mode comes from the caller, and viewModel must be a
     * ResetPasswordViewModel for mode 0 or a SetPasswordViewModel for mode 1, because invoke casts
     * it without a check.
     */
    constructor(
        viewModel: BaseViewModel,
        primaryArg: String,
        secondaryArg: String,
        navController: NavHostController,
        passwordState: MutableState<String>,
        confirmState: MutableState<String>,
        mode: Int,
    ) : this(mode, viewModel, primaryArg, secondaryArg, navController, passwordState, confirmState)

    /**
     * Composable entry point, called with the scaffold's inner padding. The unchecked casts are
     * needed because the private constructor erases each slot to Any or MutableState<*>, and a
     * slot of the wrong type throws ClassCastException during composition.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        // Modes 0 and 1 draw the same form layout and differ only in title text, title colour and
        // which view model method runs on submit.
        when (mode) {
            0 -> {
                val resetViewModel = viewModel as ResetPasswordViewModel
                val password = passwordState as MutableState<String>
                val confirm = confirmState as MutableState<String>

                // Scaffold padding is applied first so the content clears the app bars, then 20 dp
                // of horizontal margin is added inside it.
                Column(modifier = Modifier.padding(paddingValues).padding(horizontal = 20.dp)) {
                    Spacer(Modifier.height(20.dp))
                    Text(
                        "重置默认密码",
                        color = MaterialTheme.colorScheme.secondary,
                        fontSize = 24.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = FontFamily.SansSerif,
                    )
                    Spacer(Modifier.height(40.dp))
                    // The allowed set holds only the 62 ASCII digits and letters, and maxLength
                    // caps entry at 32 characters; the lower bound of 8 shown in the hint is not
                    // checked here. ImeAction.Next moves focus on to the confirm field.
                    TextFieldHelper.basicTextField(
                        value = password.value,
                        placeholder = "请输入8-32位大小写字母和数字组合新密码",
                        onValueChange = { password.value = it },
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Password,
                            imeAction = ImeAction.Next,
                        ),
                        allowed = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ",
                        maxLength = 32,
                        visualTransformation = PasswordVisualTransformation(),
                    )
                    Spacer(Modifier.height(24.dp))
                    // Uses the same character set and length cap as the first field;
                    // ImeAction.Done ends input instead of moving on.
                    TextFieldHelper.basicTextField(
                        value = confirm.value,
                        placeholder = "请再次确认密码",
                        onValueChange = { confirm.value = it },
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Password,
                            imeAction = ImeAction.Done,
                        ),
                        allowed = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ",
                        maxLength = 32,
                        visualTransformation = PasswordVisualTransformation(),
                    )
                    Spacer(Modifier.height(17.dp))
                    Text(
                        "*为了您的账号安全，请勿使用系统默认密码！",
                        color = MaterialTheme.colorScheme.error,
                        fontSize = 13.sp,
                        fontFamily = FontFamily.SansSerif,
                    )
                    Spacer(Modifier.height(27.dp))
                    // Both state values are read when the action fires, so the view model gets
                    // whatever is typed at that moment; primaryArg and secondaryArg go first, in
                    // constructor order, followed by the two passwords.
                    ConfirmAction(text = "提交") {
                        resetViewModel.resetPassword(
                            primaryArg as String,
                            secondaryArg as String,
                            password.value,
                            confirm.value,
                            navController,
                        )
                    }
                }
            }
            1 -> {
                // Same slot handling as mode 0, but the view model must be a SetPasswordViewModel,
                // and submit calls setPassword with the same argument order.
                val setViewModel = viewModel as SetPasswordViewModel
                val password = passwordState as MutableState<String>
                val confirm = confirmState as MutableState<String>

                Column(modifier = Modifier.padding(paddingValues).padding(horizontal = 20.dp)) {
                    Spacer(Modifier.height(20.dp))
                    Text(
                        "设置密码",
                        color = MaterialTheme.colorScheme.onSurface,
                        fontSize = 24.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = FontFamily.SansSerif,
                    )
                    Spacer(Modifier.height(40.dp))
                    TextFieldHelper.basicTextField(
                        value = password.value,
                        placeholder = "请输入8-32位大小写字母和数字组合新密码",
                        onValueChange = { password.value = it },
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Password,
                            imeAction = ImeAction.Next,
                        ),
                        allowed = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ",
                        maxLength = 32,
                        visualTransformation = PasswordVisualTransformation(),
                    )
                    Spacer(Modifier.height(24.dp))
                    TextFieldHelper.basicTextField(
                        value = confirm.value,
                        placeholder = "请再次确认密码",
                        onValueChange = { confirm.value = it },
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Password,
                            imeAction = ImeAction.Done,
                        ),
                        allowed = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ",
                        maxLength = 32,
                        visualTransformation = PasswordVisualTransformation(),
                    )
                    Spacer(Modifier.height(27.dp))
                    ConfirmAction(text = "提交") {
                        setViewModel.setPassword(
                            primaryArg as String,
                            secondaryArg as String,
                            password.value,
                            confirm.value,
                            navController,
                        )
                    }
                }
            }
            else -> {
                // Slots are read back using the mapping set by the splash constructor; firstState
                // and secondState are never read in this branch, only forwarded to the countdown
                // and to acceptance.
                val firstState = viewModel as State<*>
                val secondState = primaryArg as State<*>
                val counterState = secondaryArg as MutableState<Int>
                val dialogState = passwordState as MutableState<Boolean>
                val visibleState = confirmState as State<Boolean>

                Box(
                    modifier = Modifier.fillMaxSize().background(Color.Black),
                    contentAlignment = Alignment.Center,
                ) {
                    // When visibleState turns false, the logo leaves with a scale-out driven by a
                    // spring of stiffness 400; when it turns true, the logo fades in.
                    AnimatedVisibility(
                        visible = visibleState.value,
                        enter = fadeIn(),
                        exit = scaleOut(animationSpec = spring(stiffness = 400f)),
                    ) {
                        SplashLogo()
                    }
                }

                // Only run the countdown once the user has accepted the agreement; otherwise show the dialog.
                if (AgreementGate.isAgreeKey) {
                    // Keyed on the counter value, so whenever counterState changes, the running
                    // effect is cancelled and runSplashCountdown is launched again with the same
                    // four arguments.
                    LaunchedEffect(counterState.value) {
                        runSplashCountdown(navController, counterState, firstState, secondState)
                    }
                } else {
                    // Written during composition on every pass through this branch while
                    // AgreementGate.isAgreeKey is false, so the dialog stays requested until the
                    // key becomes true.
                    dialogState.value = true
                }

                // Composed on every splash pass, whether or not the agreement was accepted, and
                // given dialogState directly. Link taps are forwarded with the navigation
                // controller, and acceptance also receives the first and second states so it can
                // carry on where the countdown would.
                AgreementDialog(
                    dialogState,
                    agreementText,
                    { link -> openAgreementLink(navController, link) },
                    { acceptAgreement(navController, firstState, secondState) },
                )
            }
        }
    }
}
