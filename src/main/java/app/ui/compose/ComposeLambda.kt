/*
 * Dispatches a four-argument call on kind: kind 0 treats the receiver as a LoginHandler and
 * resolves a Typeface from colors, weight, style and stretch, while every other kind treats it as
 * a ScreenAction and shows the phone login screen from a back-stack record's arguments. Arguments
 * must match the casts of the chosen branch, or a ClassCastException is thrown.
 */
package app.ui.compose

import android.graphics.Typeface
import app.action.ViewHolderWrapper
import app.account.ui.ScreenAction
import app.animation.AnimatedContentScope
import app.font.AppColors
import app.font.FontStretch
import app.font.FontStyle
import app.font.FontWeight
import app.font.LoadedTypeface
import app.font.TypefaceLoader
import app.functions.FourArgFunction
import app.login2.AgentLoginScreens
import app.navigation.NavBackStackRecord
import com.google.gson.Gson
import com.zx.common.bean.PhoneLoginData

class ComposeLambda(
    val kind: Int,
    val receiver: Any,
) : FourArgFunction {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? = when (kind) {
        0 -> {
            val receiver = receiver as LoginHandler
            // A loaded typeface is returned directly; any other result is pushed
            // onto the handler's font chain and the chain's value is used instead.
            val tf = with(receiver.loader as TypefaceLoader) {
                load(
                    p1 as AppColors,
                    p2 as FontWeight,
                    (p3 as FontStyle).value,
                    (p4 as FontStretch).value,
                )
            }.let { result ->
                when (result) {
                    is LoadedTypeface -> result.value
                    else -> {
                        // The result is linked in front of the existing chain, so each non-loaded
                        // result lengthens it; the field is reassigned before tertiary is read.
                        receiver.fontChain = ViewHolderWrapper(result, receiver.fontChain)
                        receiver.fontChain.tertiary
                    }
                }
            } as Typeface
            tf
        }
        else -> {
            val receiver = receiver as ScreenAction
            val p1 = p1 as AnimatedContentScope
            val p2 = p2 as NavBackStackRecord
            // A missing bundle or key yields false.
            val isMyPhone = p2.arguments.bundle()?.getBoolean("isMyPhone") ?: false
            val data = p2.arguments.bundle()?.getString("data")
            // The phone login screen is only shown when login data was passed along.
            if (data != null) {
                // The !! throws if Gson yields null for the JSON text.
                AgentLoginScreens.phoneLoginScreen(Gson().fromJson(data, PhoneLoginData::class.java)!!, isMyPhone, receiver)
            }
            // Unit is returned whether or not the screen was shown.
            Unit
        }
    }
}
