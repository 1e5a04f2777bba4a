/*
 * Lets either of two screens serve as destination content. Each public constructor fixes kind and
 * stores its argument as content, and invoke casts content back according to kind. Kind 0 shows
 * LoginScreen with a NavCallback, and kind 1 shows SwitchAccountScreen with a SessionViewModel.
 */
package app.login

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import app.account.ui.ScreenAction
import auth.SessionViewModel
import app.login2.LoginScreen
import app.login2.SwitchAccountScreen
import app.page.NavCallback

/*
Content of a navigation destination; kind selects which screen is shown.
*/
public class ScreenContent private constructor(
  public val kind: Int,
  public val screenAction: ScreenAction,
  public val content: Any,
) {
  /**
   * Because the primary constructor is private, kind always matches the type of content, so the
   * cast in invoke holds.
   */
  public constructor(content: NavCallback, screenAction: ScreenAction) : this(0, screenAction, content)

  public constructor(screenAction: ScreenAction, content: SessionViewModel) : this(1, screenAction, content)

  @Composable
  public fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
    when (kind) {
      0 -> LoginScreen(content as NavCallback, screenAction)
      else -> SwitchAccountScreen(screenAction, content as SessionViewModel)
    }
  }
}
