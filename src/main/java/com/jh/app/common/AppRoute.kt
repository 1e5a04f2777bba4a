/*
 * Holds the route strings for the splash, guide and main screens.
 */
package com.jh.app.common

sealed class AppRoute(val route: String) {
    object Splash : AppRoute("app/Splash")
    object Guide : AppRoute("app/Guide")
    object Main : AppRoute("app/Main")
}
