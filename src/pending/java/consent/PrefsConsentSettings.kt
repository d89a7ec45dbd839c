/*
 * Backs consent settings with Preferences entries under fixed keys. The state is read through the
 * given converter, and defaultState is used when no state is stored.
 */
package consent

import storage.Preferences
import tc.f_2

abstract class PrefsConsentSettings<ConsentState : SettingValue>(
    protected val prefs: Preferences,
    private val defaultState: ConsentState,
    private val converter: f_2.a_2<ConsentState>
) : ConsentSettings<ConsentState> {

    companion object {
        private const val KEY_LAST_MODIFIED = "lastModifiedTimestamp"
        private const val KEY_STATE = "state"

        private const val KEY_FIRST_MODIFIED = "firstModifiedTimestamp"
    }

    /**
     * Each getter asks prefs again on every access instead of keeping one handle in a field.
     */
    override val lastModifiedTimestamp: f_2<Long>
        get() = prefs.getLong(KEY_LAST_MODIFIED)

    override val state: f_2<ConsentState>
        get() = prefs.getObject(KEY_STATE, defaultState, converter)

    override val firstModifiedTimestamp: f_2<Long>
        get() = prefs.getLong(KEY_FIRST_MODIFIED)
}
