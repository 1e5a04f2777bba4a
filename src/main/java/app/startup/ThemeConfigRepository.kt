package app.startup

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import com.google.gson.Gson
import com.jh.hct.App
import com.zx.theme_resource.bean.AppConfigCache
import kotlinx.coroutines.flow.first

/**
 * Reads the cached app config from the `theme_resource` DataStore.
 */
object ThemeConfigRepository {

    /**
     * The delegate gives one DataStore per process for this file name, which DataStore requires.
     */
    private val Context.themeDataStore: DataStore<Preferences> by preferencesDataStore(name = "theme_resource")

    private val gson = Gson()

    /** The cached config, or null if none has been stored. */
    suspend fun loadAppConfig(app: App) =
        app.themeDataStore.data.first()[KEY_APP_CONFIG]?.let {
            // first() reads a single snapshot. The stored JSON is parsed as AppConfigCache and
            // then converted.
            gson.fromJson(it, AppConfigCache::class.java).toAppConfig()
        }
}
