/*
 * For every Preferences snapshot, emits the Long kept under key to upstream, or defaultValue when
 * the key has no entry.
 */
package app.util2

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.longPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class PrefLongFlow(val upstream: FlowCollector<Long>, val key: String, val defaultValue: Long) : FlowCollector<Preferences> {

    override suspend fun emit(prefs: Preferences): Unit {
        upstream.emit(prefs[longPreferencesKey(key)] ?: defaultValue)
    }

}
