/*
 * Backs the initial-check flag with a boolean preference that reads false until first set.
 */
package app.consent

import prefs.Preferences
import preference.Preference

class PrefsConsentSettings(private val prefs: Preferences) : ConsentSettings {
    override fun initialCheckPassed(): Preference<Boolean> {
        return prefs.booleanPreference("isInitialCheckPassed", false)
    }
}
