package app.startup

import com.jh.hct.App
import app.camera.util.CameraHelper
import app.launch.AppLauncher

/**
 * A coroutine body selected by [kind]: loads the cached app config, or fetches the agent login
 * result and passes it on.
 */
private class AgentLoginCoroutine(
    private val kind: Int,
    private val app: App,
) {
    suspend operator fun invoke(): Any? =
        when (kind) {
            // This yields null when no config is cached.
            0 -> ThemeConfigRepository.loadAppConfig(app)
            else -> {
                // If getUser returns null, onLogin is skipped.
                CameraHelper.getUser()?.let { AppLauncher.onLogin(app, it) }
                Unit
            }
        }
}
