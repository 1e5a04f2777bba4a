/*
 * Creates a navigation controller that is kept across recompositions and hosts a graph whose start
 * and only destination is the login/login route, which draws no content.
 */
package app.login

import androidx.compose.runtime.Composable
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController

@Composable
public fun showLogin(loginSuccess: () -> Unit) {
  val navController = rememberNavController()
  NavHost(navController = navController, startDestination = "login/login") {
    composable("login/login") {
    }
  }
}
