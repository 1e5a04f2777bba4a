/*
 * Maps a fixed integer index to one navigation action on a NavHostController, so one
 * function-object class can serve as many separate click or back handlers. Each call runs the
 * branch chosen at construction. Most branches pop the back stack, some show a toast first, some
 * open a named page through WebNavigator or go to a route on the controller, and one reports
 * whether going back is possible. Every branch returns Unit except index 4, which returns a new
 * b0_2 instance. Any unmatched index, including negatives and values above 28, goes to the preview
 * route.
 */
package app.page

import app.account.ui.NavigationHandler
import com.zx.base.utils.ToastUtils
import app.galletra.WebNavigator
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import i7.b0_2
import androidx.navigation.NavGraph

/**
 * The index is fixed for the object's lifetime, and equal numbers give equal behaviour; for
 * example, indices 0, 1, 2 and 5 each just pop the back stack once.
 */
class NavCallback(private val navigator: NavHostController, private val index: Int) : () -> Any {
    override fun invoke(): Any {
        when (index) {
            0 -> {
                navigator.popBackStack()
                return Unit
            }
            1 -> {
                navigator.popBackStack()
                return Unit
            }
            2 -> {
                navigator.popBackStack()
                return Unit
            }
            3 -> {
                val callback = navigator.f
                val enabled = navigator.g
                var result = false
                // When enabled is false, the count is skipped and result stays false.
                if (enabled) {
                    // 统计返回栈中非导航图的条目数量
                    var i = 0
                    val iterator = navigator.currentBackStack.value.iterator()
                    while (iterator.hasNext()) {
                        // Nested graph entries are skipped so that only concrete destinations are
                        // counted; a stack of [graph, home, detail] ends with i = 2.
                        if (iterator.next().destination !is NavGraph) {
                            i++
                            if (i < 0) {
                                throw ArithmeticException("Count overflow has happened.")
                            }
                        }
                    }
                    // More than one counted destination means there is a screen to return to, so
                    // one entry gives false and two or more give true.
                    if (i > 1) {
                        result = true
                    }
                }
                // The result is passed on even when it is false, so the receiver gets a fresh
                // value on every call.
                callback.f(result)
                return Unit
            }
            4 -> {
                // This is the only branch whose return value is not Unit, so callers that use the
                // Any result get the new object here.
                return b0_2()
            }
            5 -> {
                navigator.popBackStack()
                return Unit
            }
            6 -> {
                navigator.popBackStack()
                return Unit
            }
            7 -> {
                // Indices 7, 10 and 12 share this toast ("password reset succeeded"), shown before
                // navigator.popBackStack().
                ToastUtils.normal("密码重置成功！")
                navigator.popBackStack()
                return Unit
            }
            8 -> {
                // Opens the page by name through WebNavigator instead of the controller's own
                // route; indices 8 and 20 open the same page, as do 9 and 21.
                WebNavigator.navigateToUrl(navigator, "Agreement")
                return Unit
            }
            9 -> {
                WebNavigator.navigateToUrl(navigator, "Policy?From=APP")
                return Unit
            }
            10 -> {
                ToastUtils.normal("密码重置成功！")
                navigator.popBackStack()
                return Unit
            }
            11 -> {
                navigator.popBackStack()
                return Unit
            }
            12 -> {
                ToastUtils.normal("密码重置成功！")
                navigator.popBackStack()
                return Unit
            }
            13 -> {
                navigator.popBackStack()
                return Unit
            }
            14 -> {
                navigator.popBackStack()
                return Unit
            }
            15 -> {
                navigator.popBackStack()
                return Unit
            }
            16 -> {
                // Navigates by route string on the controller itself, so the route must exist in
                // the current navigation graph.
                navigator.navigate("my/Policy")
                return Unit
            }
            17 -> {
                WebNavigator.navigateToUrl(navigator, "https://beian.miit.gov.cn/#/home")
                return Unit
            }
            18 -> {
                WebNavigator.navigateToUrl(navigator, "settingList")
                return Unit
            }
            19 -> {
                navigator.popBackStack()
                return Unit
            }
            20 -> {
                WebNavigator.navigateToUrl(navigator, "Agreement")
                return Unit
            }
            21 -> {
                WebNavigator.navigateToUrl(navigator, "Policy?From=APP")
                return Unit
            }
            22 -> {
                WebNavigator.navigateToUrl(navigator, "cooperAgreement")
                return Unit
            }
            23 -> {
                navigator.popBackStack()
                return Unit
            }
            24 -> {
                navigator.popBackStack()
                return Unit
            }
            25 -> {
                navigator.popBackStack()
                return Unit
            }
            26 -> {
                // NavigationHandler with option 10 configures the options for the jump to the
                // login route; index 28 repeats this exactly.
                navigator.navigate("login/login", NavigationHandler(navigator, 10) as NavOptionsBuilder.() -> Unit)
                return Unit
            }
            27 -> {
                WebNavigator.navigateToUrl(navigator, "realName")
                return Unit
            }
            28 -> {
                navigator.navigate("login/login", NavigationHandler(navigator, 10) as NavOptionsBuilder.() -> Unit)
                return Unit
            }
            else -> {
                // The fallback also catches every index outside 0 to 28.
                navigator.navigate("double_record/preview")
                return Unit
            }
        }
    }
}
