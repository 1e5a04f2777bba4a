/*
 * Emits to upstream the Float found under key in every Preferences snapshot, or defaultValue when
 * nothing is stored there.
 */
package app.util2

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.floatPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class PrefFloatFlow(val upstream: FlowCollector<Float>, val key: String, val defaultValue: Float) : FlowCollector<Preferences> {

    override suspend fun emit(prefs: Preferences): Unit {
        upstream.emit(prefs[floatPreferencesKey(key)] ?: defaultValue)
    }

}
