/*
 * Sets up the application: initialises the utility library, optionally points the test environment
 * at the hct.server system property, then starts the SDKs.
 */
package com.jh.hct

import android.app.Application
import app.environment.EnvConfig
import com.blankj.utilcode.util.Utils
import com.jh.app.common.AppSDKInit

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        Utils.init(this)
        // -Dhct.server=http://127.0.0.1:PORT/ points the test environment at a server on this machine
        System.getProperty("hct.server")?.let { server ->
            val local = EnvConfig.previewBeans[0].copy(baseUrl = "${server}jh-app-web", webUrl = "${server}agent-app/")
            // Writing the copy back keeps the list entry and the active environment in step.
            EnvConfig.previewBeans[0] = local
            EnvConfig.switchEnvironment(local)
        }
        AppSDKInit.init(this)
    }
}
