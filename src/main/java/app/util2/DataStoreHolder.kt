package app.util2

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * DataStore 单例
 */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(
    name = android.support.v4.media.session.a_2.A() + "_dataStore"
)
