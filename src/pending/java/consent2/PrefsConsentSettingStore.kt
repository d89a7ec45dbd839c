/*
 * Persists ConsentStatus in Preferences as its integer code in string form, with UNKNOWN as the
 * default.
 */
package consent2

import consent.PrefsConsentSettings
import prefs.Preferences
import tc.f_2

class PrefsConsentSettingStore(prefs: Preferences) :
    PrefsConsentSettings<ConsentStatus>(
        prefs,
        defaultValue = ConsentStatus.UNKNOWN,
        object : f_2.a_2<ConsentStatus> {
            /**
             * A string that is not an integer, such as "yes", parses to null and so to UNKNOWN.
             */
            override fun a(serialized: String): ConsentStatus {
                return ConsentStatus.fromValue(serialized.toIntOrNull())
            }

            override fun serialize(value: ConsentStatus): String {
                return value.getValue().toString()
            }
        }
    ), ConsentSettingStore
