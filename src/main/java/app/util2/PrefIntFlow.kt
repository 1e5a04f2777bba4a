/*
 * Reads the Int stored under key from each incoming Preferences snapshot and forwards it to
 * upstream, substituting defaultValue if the key is missing.
 */
package app.util2

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class PrefIntFlow(val upstream: FlowCollector<Int>,
                  val key: String,
                  val defaultValue: Int) : FlowCollector<Preferences> {
    override suspend fun emit(prefs: Preferences) {
        upstream.emit(prefs[intPreferencesKey(key)] ?: defaultValue)
    }
}
