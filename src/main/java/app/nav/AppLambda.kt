/*
 * Single function object whose kind selects one of three jobs. The six constructor slots are cast
 * to the types that job needs, and p1 is the call's argument. Kind 0 configures a WebView that is
 * passed in, giving it clients, a download listener and a creation callback. Kind 1 places
 * measured box children. Every other kind fills a NavGraphBuilder with the app's routes and their
 * screen content. A slot of the wrong type fails at the casts at the top of its branch.
 */
package app.nav

import android.webkit.WebView
import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import app.account.ui.MyScreens
import app.accountlist.AccountListContent
import app.actions.ScopeAction
import app.arguments.ArgumentSetup
import app.async.TaskScope
import app.brand.BrandConfig
import app.brand.BrandTypeViewModel
import app.callbacks.ContextNavAction
import app.callbacks.ScopedNavAction
import app.collections.ListBuilders
import app.feature.NavControllerAction
import app.login.LoginArgumentType
import app.login.LoginScreen
import app.login.ScreenContent
import app.main.LifecycleNavAction
import app.main.MainContents
import app.main.ScopeNavAction
import app.navargs.ArgumentAction
import app.navargs.RouteArgumentSetup
import app.navhost.NavDestinations
import app.navigation.NamedArgument
import app.navigation.NavArguments
import app.navigation.NavController
import app.navigation.NavGraphBuilder
import app.pages.NavControllerContent
import app.ui.compose.ComposeLambda
import app.web.WebResourceClient
import app.webargs.WebArgumentSetup
import app.webview.H5WebChromeClient
import app.galletra.WebViewRouteContent
import kotlin.jvm.internal.Ref
import layout.BoxLayouts
import layout.BoxPolicy

class AppLambda(val first: Any?, val second: Any?, val third: Any?, val fourth: Any?, val fifth: Any?, val sixth: Any?, val kind: Int) : app.functions.OneArgFunction {
    override fun invoke(p1: Any?): Any {
        return when (kind) {

            // Sets up the WebView handed over by the factory
            0 -> {
                // DownloadHandler receives both MutableState objects themselves, so whatever it
                // writes to them is visible to every reader of those states.
                val webView = first as WebView
                val webViewClient = second as WebResourceClient
                val chromeClient = third as H5WebChromeClient
                val downloadUrlState = fourth as MutableState<String?>
                val downloadDialogState = fifth as MutableState<Boolean>
                val onCreated = sixth as app.functions.OneArgFunction
                val ctx = p1 as android.content.Context
                webView.run {
                    setBackgroundColor(ctx.resources.getColor(android.R.color.white))
                    setWebViewClient(webViewClient)
                    setWebChromeClient(chromeClient)
                    setDownloadListener(DownloadHandler(downloadUrlState, downloadDialogState))
                    // onCreated runs last, after both clients and the download listener are in
                    // place, so it sees a fully configured view; the same WebView is then
                    // returned.
                    onCreated.invoke(this)
                }
                webView
            }
            // Places every measured child inside the box
            1 -> {
                // placeables and measurables are parallel: entry i of each describes the same
                // child, so measurables must hold at least as many items as placeables. Every
                // placeable slot must be filled, since a null fails the cast. With three
                // placeables, measurables[0], [1] and [2] are paired in turn.
                val placeables = first as Array<Placeable?>
                val measurables = second as List<*>
                val measureScope = third as MeasureScope
                // Width and height arrive in IntRef holders and are read through element for each
                // child, so whatever was stored in them before placement runs is the size used.
                val boxWidth = fourth as Ref.IntRef
                val boxHeight = fifth as Ref.IntRef
                val boxPolicy = sixth as BoxPolicy
                val placementScope = p1 as Placeable.PlacementScope
                var index = 0
                for (placeable in placeables) {
                    BoxLayouts.placeChild(
                        placementScope,
                        placeable as Placeable,
                        measurables[index] as Measurable,
                        measureScope.layoutDirection,
                        boxWidth.element,
                        boxHeight.element,
                        boxPolicy.alignment,
                    )
                    index++
                }
                Unit
            }
            // Registers every destination of the navigation graph
            else -> {
                // Destinations whose pattern carries arguments pass an argument list and 252;
                // those with a null list pass 254. Braced names in the path are path arguments,
                // and a ?name={name} suffix adds a query argument.
                val brandTypeVM = first as BrandTypeViewModel
                val navController = second as NavController
                val scope = third as TaskScope
                val context = fourth as android.content.Context
                val owner = fifth as androidx.lifecycle.z
                val brandConfig = sixth as BrandConfig
                val navGraphBuilder = p1 as NavGraphBuilder
                NavDestinations.addDestination(navGraphBuilder, "app/Splash", null, MainContents.splashContent, 254)
                // Each wrapped screen gets a ComposeLambda with a distinct integer key.
                // NavControllerContent is reused with kinds 3, 2, 0 and 1 for guide, PDF preview,
                // record preview and sign, all on the same navController.
                val guideContent = NavControllerContent(navController, 3)
                NavDestinations.addDestination(navGraphBuilder, "app/Guide", null, ComposeLambda(guideContent, 1733805164, true), 254)
                // The single path argument route on Main is set up by RouteArgumentSetup rather
                // than ArgumentSetup.
                NavDestinations.addDestination(
                    navGraphBuilder,
                    "app/Main/{route}",
                    ListBuilders.singleItemList(NavArguments.argument("route", RouteArgumentSetup(27))),
                    MainContents.mainContent,
                    252,
                )
                // navAction is built once and shared by the login, account-list and update-user
                // screens, so all three act through the same scope, context, owner and controller;
                // update-user also gets navControllerAction.
                val navAction = ScopedNavAction(scope, context, owner, navController, 17, false)
                val navControllerAction = NavControllerAction(navController, 26)
                val loginContent = ScreenContent(navAction, brandTypeVM)
                NavDestinations.addDestination(navGraphBuilder, "login/login", null, ComposeLambda(loginContent, -175775681, true), 254)
                NavDestinations.addDestination(
                    navGraphBuilder,
                    "login/forget?phone={phone}",
                    ListBuilders.singleItemList(NavArguments.argument("phone", ArgumentSetup(25))),
                    LoginScreen.forgetPassword,
                    252,
                )
                // phone is a query argument on the forget route but a path segment here, where
                // code must follow it; resetPwd below has the same shape with userName.
                NavDestinations.addDestination(
                    navGraphBuilder,
                    "login/setpwd/{phone}/{code}",
                    ListBuilders.listOfItems(
                        arrayOf<NamedArgument>(
                            NavArguments.argument("phone", ArgumentSetup(26)),
                            NavArguments.argument("code", ArgumentSetup(27)),
                        ),
                    ),
                    LoginScreen.setPassword,
                    252,
                )
                NavDestinations.addDestination(
                    navGraphBuilder,
                    "login/resetPwd/{userName}/{code}",
                    ListBuilders.listOfItems(
                        arrayOf<NamedArgument>(
                            NavArguments.argument("userName", ArgumentSetup(28)),
                            NavArguments.argument("code", ArgumentSetup(29)),
                        ),
                    ),
                    LoginScreen.resetPassword,
                    252,
                )
                // AccountList takes data as a path segment and isMyPhone as a query argument, both
                // typed by LoginArgumentType with kinds 0 and 1.
                val accountListArguments = ListBuilders.listOfItems(
                    arrayOf<NamedArgument>(
                        NavArguments.argument("data", LoginArgumentType(0)),
                        NavArguments.argument("isMyPhone", LoginArgumentType(1)),
                    ),
                )
                val accountListContent = AccountListContent(1, navAction)
                NavDestinations.addDestination(
                    navGraphBuilder,
                    "login/AccountList/{data}?isMyPhone={isMyPhone}",
                    accountListArguments,
                    ComposeLambda(accountListContent, 101544505, true),
                    252,
                )
                val updateUserContent = ScreenContent(navControllerAction, navAction)
                NavDestinations.addDestination(navGraphBuilder, "login/UpdateUser", null, ComposeLambda(updateUserContent, -539541638, true), 254)
                NavDestinations.addDestination(navGraphBuilder, "my/about", null, MyScreens.about, 254)
                NavDestinations.addDestination(navGraphBuilder, "my/Policy", null, MyScreens.policy, 254)
                NavDestinations.addDestination(navGraphBuilder, "my/SysPermission", null, MyScreens.sysPermission, 254)
                // The web route needs seven actions built from the scope, owner, context,
                // controller and brand config, plus the controller itself, and WebViewRouteContent
                // receives them in the order declared here. ScopeNavAction is used twice: with
                // kind 0 on the controller and kind 1 on the brand config.
                val lifecycleNavAction = LifecycleNavAction(owner, navController, 0)
                val scopeNavAction = ScopeNavAction(scope, 0, navController)
                val scopeAction = ScopeAction(scope, 4, navController)
                val contextNavAction = ContextNavAction(scope, owner, context, navController, 5)
                val brandNavAction = ScopeNavAction(scope, 1, brandConfig)
                val cacheAction = okhttp3.internal.cache.a_2(15, scope)
                val argumentAction = ArgumentAction(23, 0.toByte())
                val webArguments = ListBuilders.listOfItems(
                    arrayOf<NamedArgument>(
                        NavArguments.argument("url", WebArgumentSetup(15)),
                        NavArguments.argument("reloadAfterPermission", WebArgumentSetup(16)),
                    ),
                )
                val webViewContent = WebViewRouteContent(
                    lifecycleNavAction,
                    scopeNavAction,
                    scopeAction,
                    contextNavAction,
                    brandNavAction,
                    cacheAction,
                    argumentAction,
                    navController,
                )
                // url is a path segment and reloadAfterPermission is a query argument, each with
                // its own WebArgumentSetup kind, 15 and 16.
                NavDestinations.addDestination(
                    navGraphBuilder,
                    "galletra/index/{url}?reloadAfterPermission={reloadAfterPermission}",
                    webArguments,
                    ComposeLambda(webViewContent, 782609287, true),
                    252,
                )
                // The PDF route builds its own one-item list with kind 17 instead of reusing
                // webArguments.
                val pdfArguments = ListBuilders.singleItemList(NavArguments.argument("url", WebArgumentSetup(17)))
                val pdfPreviewContent = NavControllerContent(navController, 2)
                NavDestinations.addDestination(
                    navGraphBuilder,
                    "galletra/index_pdf_preview/{url}",
                    pdfArguments,
                    ComposeLambda(pdfPreviewContent, -198104272, true),
                    252,
                )
                val recordPreviewContent = NavControllerContent(navController, 0)
                NavDestinations.addDestination(
                    navGraphBuilder,
                    "double_record/preview",
                    null,
                    ComposeLambda(recordPreviewContent, -1188124448, true),
                    254,
                )
                // Sign takes name only as a query argument, set up with ArgumentSetup kind 14.
                val signArguments = ListBuilders.singleItemList(NavArguments.argument("name", ArgumentSetup(14)))
                val signContent = NavControllerContent(navController, 1)
                NavDestinations.addDestination(
                    navGraphBuilder,
                    "double_record/sign?name={name}",
                    signArguments,
                    ComposeLambda(signContent, 576895049, true),
                    252,
                )
                // Only Unit is returned; the routes exist as side effects of addDestination on the
                // builder passed in as p1.
                Unit
            }

        }
    }
}
