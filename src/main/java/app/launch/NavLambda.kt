/*
 * Gathers several one-argument functions behind one class, chosen by kind. Some set navigation
 * options such as single-top launch or popping the back stack. Others cast the argument and return
 * a value built from it, and a few only cast the argument and return Unit. Kinds 3 and 5 pass a
 * new instance of kind 4 or 6 as the popUpTo block, so each pair must stay in step.
 */
package app.launch

import androidx.compose.foundation.lazy.layout.i1_2
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.PopUpToBuilder
import java.util.Locale

// Several small one-argument lambdas dispatched by kind.
class NavLambda(val kind: Int) : (Any?) -> Any? {

    /**
     * Both arguments are ignored, so every instance built this way runs the kind 10 branch.
     */
    constructor(kind: Int, source: y1.m) : this(10)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(o1: Any?): Any? {
        when (kind) {
            0 -> {
                val `$this$composable` = o1 as NavOptionsBuilder
                `$this$composable`.launchSingleTop = true
                `$this$composable`.popUpTo("app/Main")
                return Unit
            }

            1 -> {
                val `$this$composable` = o1 as NavOptionsBuilder
                `$this$composable`.popUpTo("login/login")
                return Unit
            }

            2 -> {
                val element = o1 as cf.f_2?
                return if (element is wf.q_2) element else null
            }

            3 -> {
                val `$this$navigate` = o1 as NavOptionsBuilder
                // Pops back to destination id 0, and the kind 4 block makes that pop inclusive.
                `$this$navigate`.popUpTo(0, NavLambda(4) as PopUpToBuilder.() -> Unit)
                return Unit
            }

            4 -> {
                val `$this$popUpTo` = o1 as PopUpToBuilder
                `$this$popUpTo`.inclusive = true
                return Unit
            }

            5 -> {
                val `$this$composable` = o1 as NavOptionsBuilder
                `$this$composable`.popUpTo(0, NavLambda(6) as PopUpToBuilder.() -> Unit)
                return Unit
            }

            6 -> {
                val `$this$navOptions` = o1 as PopUpToBuilder
                `$this$navOptions`.inclusive = true
                return Unit
            }

            7 -> {
                val it = o1 as String
                return Unit
            }

            8 -> {
                val match = o1 as MatchResult
                // Needs a match with at least two groups; a second group of "ab" returns "AB"
                // whatever the device locale.
                return match.groupValues[2].uppercase(Locale.ROOT)
            }

            9 -> {
                val v = o1 as List<*>
                // Needs two numbers at the front of the list; each is truncated to Int, so 3.7
                // becomes 3.
                return y1.r_2((v[0] as Number).toInt(), (v[1] as Number).toInt())
            }

            10 -> {
                o1 as i1_2
                return Unit
            }

            11 -> {
                val it = o1 as Throwable
                return Unit
            }

            12 -> {
                val color = o1 as List<*>
                return z1.t_2((color[0] as Number).toInt(), (color[1] as Number).toInt())
            }

            13 -> {
                o1 as Int
                z1.u_2.a
                return ze.r_2.a
            }

            else -> {
                o1 as Int
                z1.u_2.a
                return -1
            }

        }
    }
}
