/*
 * Backs the LAT preference with Prefs under the key isLatEnabled, defaulting to false.
 * prefs.getBoolean is called on every property access.
 */
package com.lorrafen.consent.lat

import com.lorrafen.consent.prefs.Prefs
import com.f2prateek.rx.preferences2.Preference

internal class PrefsLatPreferenceSource(
        private val prefs: Prefs
) : LatPreferenceSource {

    /**
     * AdIdLatProvider reads this getter only once, at construction.
     */
    override val latPreference: Preference<Boolean>
        get() = prefs.getBoolean(KEY_LAT_ENABLED, false)

    private companion object {
        const val KEY_LAT_ENABLED = "isLatEnabled"
    }

}
