/*
 * Exposes the web agent host from EnvConfig, read fresh on each access.
 */
package com.zx.base.baseurl

import app.environment.EnvConfig

object BaseUrlHelper {
    val webAgentBaseHost: String get() = EnvConfig.webUrl
    /**
     * The JVM name keeps this function from clashing with the property's own getter, which is also
     * getWebAgentBaseHost.
     */
    @JvmName("webAgentBaseHostUrl")
    fun getWebAgentBaseHost(): String = webAgentBaseHost
}
