/*
 * Routes one four-argument callback to one of several screens, chosen by an index fixed at
 * construction. Most branches cast the third argument to a Composer and emit a composable.
 * Navigation branches first read their arguments from the back-stack entry's bundle and wrap the
 * result in keyed replace groups. Index 9 is the only branch that builds and returns an object (a
 * ConfigStore); every other branch returns Done.INSTANCE.
 */
package app.screen

import android.content.Context
import android.support.v4.media.session.SdkUiHelper
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import app.account.ui.DashboardKt
import app.callbacks.ResultListener
import app.config.ConfigSource
import app.config.ConfigStore
import app.defaults.ThemeDefaults
import app.font.AppColors
import app.font.FontWeight
import app.functions.FourArgFunction
import app.home3.AgreementGate
import app.home3.MainScreen
import app.login2.AgentLoginScreens
import app.navigation.NavBackStackRecord
import app.notice.NoticeFrames
import app.permissions.PermissionScreens
import app.result.Done
import app.storage.CacheFileProvider
import app.tasks.TaskScope
import app.theme.ColorScheme
import app.theme.TextComponents
import app.theme.ThemeLocals
import de.UiHelper
import app.units.Units
import com.jh.hct.R

/**
 * Each instance serves exactly one branch of invoke, so callers create one per screen slot.
 */
class ComposableScreenLambda(
    val index: Int
) : FourArgFunction {

    /**
     * What each argument means depends on index: p3 is the Composer in every branch except 9, and
     * a mismatched argument fails at its cast.
     */
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
        p4: Any?
    ): Any? {
        val done = Done.INSTANCE
        when (index) {
            0 -> {
                DashboardKt.showDebtScreen(null, p3 as Composer, 0, 1)
            }
            1 -> {
                val composer = p3 as Composer
                // A null second argument becomes the text "null", because Kotlin's toString on a
                // nullable receiver returns "null".
                val text = (p2 as String?).toString()
                val fontSize = Units.sp(12)
                val colorLocal = ThemeLocals.localColorScheme
                val impl = composer as ComposerImpl
                // The text color comes from the color scheme currently provided to the
                // composition, so the label follows the surrounding theme.
                val textColor = (impl.consume(colorLocal) as ColorScheme).textColor
                val defaultStyle = ThemeDefaults.style
                val weight = FontWeight.Normal
                val lineHeight = Units.sp(12)
                TextComponents.Text(
                    text, null, textColor, fontSize, weight, AppColors.DEFAULT, 0L, null, lineHeight,
                    2, false, 1, 0, null, impl, 1597440, 25008, 239402
                )
            }
            2 -> {
                val entry = p2 as NavBackStackRecord
                val composer = p3 as Composer
                // Phone stays empty when there is no bundle or no "phone" key, so
                // accountListScreen always receives a non-null string.
                var phone = ""
                val bundle = entry.arguments.toBundle()
                if (bundle != null) {
                    val string = bundle.getString("phone")
                    if (string != null) {
                        phone = string
                    }
                }
                AgentLoginScreens.accountListScreen(phone, composer, 0)
            }
            3 -> {
                val entry = p2 as NavBackStackRecord
                val composer = p3 as Composer
                val bundle = entry.arguments.toBundle()
                // Without a bundle, an empty replace group is opened and closed under a key one
                // below the other branch's key, so the two cases occupy distinct groups.
                if (bundle == null) {
                    val impl = composer as ComposerImpl
                    impl.startReplaceGroup(-789159635)
                    impl.end(false)
                } else {
                    val impl = composer as ComposerImpl
                    impl.startReplaceGroup(-789159634)
                    // Bundle.getString with a default returns the empty string when the key is
                    // missing.
                    val phone = bundle.getString("phone", "")
                    val code = bundle.getString("code", "")
                    AgentLoginScreens.agentDetailScreen(phone, code, composer, 0)
                    impl.end(false)
                }
            }
            4 -> {
                val entry = p2 as NavBackStackRecord
                val composer = p3 as Composer
                val bundle = entry.arguments.toBundle()
                if (bundle == null) {
                    val impl = composer as ComposerImpl
                    impl.startReplaceGroup(333119719)
                    impl.end(false)
                } else {
                    val impl = composer as ComposerImpl
                    impl.startReplaceGroup(333119720)
                    // Missing "userName" or "code" values fall back to empty strings before
                    // sessionFormScreen is called.
                    val userName = bundle.getString("userName", "")
                    val code = bundle.getString("code", "")
                    AgentLoginScreens.sessionFormScreen(userName, code, composer, 0)
                    impl.end(false)
                }
            }
            5 -> {
                SdkUiHelper.MinePage(p3 as Composer, 0)
            }
            6 -> {
                CacheFileProvider.content(p3 as Composer, 0)
            }
            7 -> {
                UiHelper.RenderBottomBar(p3 as Composer, 0)
            }

            8 -> {
                PermissionScreens.PermissionsScreen(p3 as Composer, 0)
            }

            9 -> {
                // Arguments are taken in the order TaskScope, Context, ConfigSource,
                // ResultListener, and the new store is returned in place of Done.
                return ConfigStore(
                    p1 as TaskScope,
                    p2 as Context,
                    p3 as ConfigSource,
                    p4 as ResultListener
                )
            }
            10 -> {
                AgreementGate.AgreementScreen(p3 as Composer, 0)
            }
            11 -> {
                val entry = p2 as NavBackStackRecord
                val composer = p3 as Composer
                // Route stays null when there is no bundle or no "route" key, and then TabScaffold
                // is not shown.
                var route: String? = null
                val bundle = entry.arguments.toBundle()
                if (bundle != null) {
                    route = bundle.getString("route")
                }
                if (route == null) {
                    val impl = composer as ComposerImpl
                    impl.startReplaceGroup(-1758475334)
                    impl.end(false)
                } else {
                    val impl = composer as ComposerImpl
                    impl.startReplaceGroup(-1758475333)
                    MainScreen.TabScaffold(route, composer, 0)
                    impl.end(false)
                }
            }
            12 -> {
                // Here p1 is the state passed through to the frame, p2 must be null or a
                // ClassCastException is thrown, and p4 carries the caller's change bits.
                val show = p1 as MutableState<Boolean?>
                if (p2 != null) {
                    throw ClassCastException()
                }
                val composer = p3 as Composer
                val changed = p4 as Int
                // Change flags: bits for "show" and for the null second parameter
                var dirty = if ((changed and 6) == 0) {
                    // The composer is asked only when the caller left bits 6 clear: 4 marks show
                    // as changed, 2 marks it unchanged.
                    changed or (if ((composer as ComposerImpl).changed(show)) 4 else 2)
                } else {
                    changed
                }
                if ((changed and 0x30) == 0) {
                    val impl = composer as ComposerImpl
                    // Bit 0x40 selects changedInstance over changed. The result then sets 32 or 16
                    // in the same way.
                    val nullChanged = if ((changed and 0x40) == 0) impl.changed(null) else impl.changedInstance(null)
                    dirty = dirty or (if (nullChanged) 32 else 16)
                }
                // Example: changed 0 with nothing changed gives dirty 2 or 16 = 18, and 18 and
                // 0x93 is 18, not 146, so shouldRun is true. A caller passing 146 leaves dirty at
                // 146, so shouldRun becomes false.
                val shouldRun = (dirty and 0x93) != 146
                val impl = composer as ComposerImpl
                // shouldExecute receives dirty's lowest bit together with shouldRun. When it
                // declines, skipToGroupEnd skips the frame's group.
                if (impl.shouldExecute(dirty and 1, shouldRun)) {
                    // Example: dirty 18 shifts to 144, giving 144 and 0x380 = 128 and 144 and 0x70
                    // = 16, so the frame receives 128 or 16 or 0x200 = 656. Bit 0x200 is always
                    // set.
                    val shifted = dirty shl 3
                    NoticeFrames.NoticeFrameFrame(
                        null,
                        show,
                        composer,
                        (shifted and 0x380) or ((shifted and 0x70) or 0x200)
                    )
                } else {
                    impl.skipToGroupEnd()
                }
            }
            else -> {
                // Any index outside 0 to 12 lands here and reads p2 as a page number. Pages 0 to 2
                // each show one guide card with its own image and texts.
                val page = p2 as Int
                val composer = p3 as Composer
                val impl = composer as ComposerImpl
                when(page) {
                    0 -> {
                        impl.startReplaceGroup(-409089297)
                        MainScreen.InfoCard(
                            R.mipmap.guide1,
                            "政策全公开 定价更透明",
                            "政策公开透明 自由选择展业成本掌控收益",
                            333,
                            242,
                            composer,
                            28080
                        )
                        impl.end(false)
                    }
                    1 -> {
                        impl.startReplaceGroup(-408804562)
                        MainScreen.InfoCard(
                            R.mipmap.guide2,
                            "终端免费兑 拿货更灵活",
                            "积分换终端不花一分钱  线上线下均可取货",
                            324,
                            254,
                            composer,
                            28080
                        )
                        impl.end(false)
                    }
                    2 -> {
                        impl.startReplaceGroup(-408518897)
                        MainScreen.InfoCard(
                            R.mipmap.guide3,
                            "清晰化数据 多维度展示",
                            "精确化图表数据统计 多维度掌控展业情况",
                            327,
                            234,
                            composer,
                            28080
                        )
                        impl.end(false)
                    }
                    else -> {
                        // A page outside 0 to 2 gets an empty group, so nothing is drawn for it.
                        impl.startReplaceGroup(-411580457)
                        impl.end(false)
                    }
                }
            }

        }
        // Every branch except 9 reaches this line.
        return done
    }
}
