/*
 * Suspending action whose kind selects what is cleared: camera user data for 0, or every
 * preference in the image datastore for any other value. It then calls onFinished.
 */
package app.login

import androidx.datastore.preferences.core.edit
import app.camera.util.CameraHelper
import app.data.ImageResources
import kotlinx.coroutines.CoroutineScope

public class SuspendAction(
  public val onFinished: () -> Unit,
  public val kind: Int,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    when (kind) {
      0 -> CameraHelper.clearUserData()
      else -> ImageResources.dataStore.edit { it.clear() }
    }
    // Runs only after clearing returns, so an exception there skips it.
    onFinished()
  }
}
