/*
 * Turns each Preferences snapshot into the Boolean stored under key and emits it to upstream,
 * using defaultValue when that key is absent.
 */
package app.util2

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class PrefBooleanFlow(val upstream: FlowCollector<Boolean>,
                      val key: String,
                      val defaultValue: Boolean) : FlowCollector<Preferences> {
    override suspend fun emit(prefs: Preferences) {
        upstream.emit(prefs[booleanPreferencesKey(key)] ?: defaultValue)
    }
}
