/*
 * Holds the selectable backend environments and the active base URL, web URL and preview entry,
 * with the chosen key persisted through PrefUtils. When the object initialises, the saved key
 * picks the preview entry and, if it matches an entry, overwrites webUrl and baseUrlState.
 * switchEnvironment later updates all four values together. Readers can collect baseUrlState and
 * previewState as flows, while webUrl is a plain var and must be read directly.
 */
package app.environment

import com.zx.base.utils.PrefUtils
import com.zx.base.baseurl.bean.PreViewBean
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * 环境配置管理：保存和切换 baseUrl、webUrl、预览配置
 */
object EnvConfig {

    /**
     * Web URL（切换环境时更新）
     */
    var webUrl: String = "https://h5.payments.example/agent-app/"

    // flavor 持久化
    var flavorType: String by PrefUtils("FLAVOR_KEY", "")

    /**
     * Lookups by flavorType take the first matching key, and index 0 is the fallback, so keys
     * should be unique and the list must not be empty.
     */
    var previewBeans = arrayListOf(
        PreViewBean(key = "beta", baseUrl = "https://t-api.staging.example/jh-app-web", webUrl = "https://t-h5.staging.example/agent-app/", name = "聚合测试环境"),
        PreViewBean(key = "pre", baseUrl = "https://api.gateway.example/jh-app-web", webUrl = "https://h5.gateway.example/agent-app/", name = "聚合预发布环境"),
        PreViewBean(key = "prod", baseUrl = "https://api.gateway.example/jh-app-web", webUrl = "https://h5.gateway.example/agent-app/", name = "聚合生产环境")
    )

    // ------------------------------------------------------------------
    // StateFlow 状态持有者
    // ------------------------------------------------------------------

    val baseUrlState: MutableStateFlow<String> = MutableStateFlow("https://h5.payments.example/agent-app/")

    // 按已保存的 flavor 选择预览配置，找不到时使用第一个
    val previewState: MutableStateFlow<PreViewBean> = MutableStateFlow(
        previewBeans.firstOrNull { it.key == flavorType } ?: previewBeans[0]
    )

    // 存在已保存的 flavor 时，同步恢复 baseUrl 与 webUrl
    init {
        previewBeans.firstOrNull { it.key == flavorType }?.let {
            webUrl = it.webUrl
            baseUrlState.value = it.baseUrl
        }
    }

    /** 切换环境，同时更新 baseUrl、webUrl、预览配置 */
    fun switchEnvironment(bean: PreViewBean) {
        previewState.value = bean
        flavorType = bean.key
        baseUrlState.value = bean.baseUrl
        webUrl = bean.webUrl
    }
}
