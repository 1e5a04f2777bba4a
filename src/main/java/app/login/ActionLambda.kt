/*
 * A single function object whose kind, fixed at construction, selects one small behaviour per
 * call: configuring navigation arguments and options, stepping through contexts and destinations,
 * building fade transitions, showing a save-result toast or passing a value to observers. Each
 * branch casts its argument to the type that kind expects, so a value of another type throws
 * ClassCastException. Configuring and notifying branches return Unit, the rest return the derived
 * value or null.
 */
package app.login

import android.content.Context
import android.content.ContextWrapper
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavGraph
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.ComposeNavigator
import de.UiHelper
import j3.n_2

public class ActionLambda(public val kind: Int) : (Any?) -> Any? {
  override fun invoke(value: Any?): Any? {
    return when (kind) {
      // Kinds 0 and 1 change the argument builder in place: 0 makes it a string, and 1 makes it a
      // boolean that is false when the route omits it.
      0 -> {
        (value as NavArgumentBuilder).type = NavType.StringType
        Unit
      }
      1 -> {
        val builder = value as NavArgumentBuilder
        builder.type = NavType.BoolType
        builder.defaultValue = false
        Unit
      }
      2 -> i3.d_2(value as Map<*, *>)
      3 -> value
      // A ContextWrapper gives its base context and any other Context gives null, so repeated
      // calls step down a wrapper chain until null.
      4, 5 -> {
        val context = value as Context
        if (context is ContextWrapper) context.baseContext else null
      }
      6 -> i7.o_2()
      // Gives the enclosing graph, which is null at the root graph.
      7 -> (value as NavDestination).parent
      // A graph gives its start destination, and a plain destination gives null.
      8 -> {
        val destination = value as NavDestination
        if (destination is NavGraph) destination.findNode(destination.startDestinationId) else null
      }
      9 -> {
        (value as NavOptionsBuilder).launchSingleTop = true
        Unit
      }
      // Shows one of two fixed toast texts, chosen by whether value is true.
      10, 11 -> {
        UiHelper.showToast(if (value as Boolean) "\u56fe\u7247\u5df2\u4fdd\u5b58\u5230\u76f8\u518c"
            else "\u56fe\u7247\u4fdd\u5b58\u5931\u8d25")
        Unit
      }
      15 -> {
        // passes the written state to every global write observer
        synchronized(n_2.c) {
          val observers = n_2.i as List<*>
          for (index in 0 until observers.size) {
            @Suppress("UNCHECKED_CAST")
            (observers[index] as (Any?) -> Any?).invoke(value)
          }
        }
        Unit
      }
      16 -> Unit
      17 -> j7.a_2((value as CreationExtras).createSavedStateHandle())
      // Kinds 18 and 20 both last 700 ms, so the enter fade and the exit fade take the same time.
      18 -> fadeIn(animationSpec = tween(700))
      19 -> {
        val scope = value as AnimatedContentTransitionScope<*>
        val targetDestination = (scope.targetState as NavBackStackEntry).destination as ComposeNavigator.Destination
        // no destination in the hierarchy supplies a size transform
        for (destination in targetDestination.hierarchy) {
        }
        null
      }
      20 -> fadeOut(animationSpec = tween(700))
      // Gives the id string of the back stack entry.
      21 -> (value as NavBackStackEntry).id
      // empty keyboard actions
      22, 23 -> Unit
      // error callbacks that ignore the throwable
      else -> Unit
    }
  }
}
