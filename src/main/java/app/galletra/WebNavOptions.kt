package app.galletra

import androidx.navigation.NavOptionsBuilder

class WebNavOptions(
    private val clearStack: Boolean,
    private val launchSingleTop: Boolean
) : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        // Clearing pops through galletra/index; restoreState and single-top apply only when not
        // clearing.
        if (clearStack) {
            builder.popUpTo("galletra/index") { inclusive = true }
        } else {
            builder.restoreState = true
            builder.launchSingleTop = launchSingleTop
        }
    }
}
