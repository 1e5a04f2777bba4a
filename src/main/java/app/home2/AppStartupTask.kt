/*
 * Launches three independent coroutines in the given scope, so they run in no fixed order relative
 * to each other. The first collects the base URL state and, for each emitted URL, passes it to the
 * token updater and then clears the camera helper's user data. The second posts an empty JSON
 * object to the version-check endpoint and discards the parsed result. The third refreshes user
 * data.
 */
@file:OptIn(ExperimentalStdlibApi::class)

package app.home2

import app.camera.util.CameraHelper
import app.environment.EnvConfig
import app.net2.TokenUpdater
import de.UiHelper
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import rxhttp.toAwait
import rxhttp.wrapper.param.BaseRxHttp
import rxhttp.wrapper.param.RxHttp

internal class AppStartupTask(
    private val scope: CoroutineScope
) {

    fun execute() {
        scope.launch {
            EnvConfig.baseUrlState.collect { url ->
                TokenUpdater.instance.setToken(url)
                CameraHelper.clearUserData()
            }
        }
        scope.launch {
            // The awaited result is never assigned, so this request only matters for whatever it
            // does while parsing.
            RxHttp.postJson("appVersion/checkVersions")
                .addAll(JsonObject())
                .toAwait(BaseRxHttp.wrapResponseParser<UiHelper>(typeOf<UiHelper>().javaType))
                .await()
        }
        scope.launch {
            CameraHelper.refreshUserData()
        }
    }
}

// true when the given count is above zero
internal val hasPositiveCount: suspend (Int) -> Boolean = { it > 0 }
