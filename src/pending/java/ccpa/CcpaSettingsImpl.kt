/*
 * Persists the CCPA status through PrefsConsentSettings with UNKNOWN as the default. The applies
 * flag and the IAB string are kept in the separate defaultPrefs store instead.
 */
package ccpa

import consent.PrefsConsentSettings
import s8.Preferences
import tc.Preference
import tc.RxSharedPreferences

internal class CcpaSettingsImpl(prefs: Preferences, defaultPrefs: RxSharedPreferences) :
    PrefsConsentSettings<CcpaStatus>(
        prefs,
        CcpaStatus.UNKNOWN,
        object : Preference.Converter<CcpaStatus> {
            override fun deserialize(serialized: String): CcpaStatus {
                // Text maps back through the numeric value: "2" gives REJECTED, while "x" or an
                // unmatched number such as "7" gives UNKNOWN.
                return CcpaStatus.fromValue(serialized.toIntOrNull())
            }

            override fun serialize(value: CcpaStatus): String {
                // Stores the numeric code as text, so ACCEPTED becomes "1" and UNKNOWN becomes
                // "-1".
                return value.value.toString()
            }
        }), CcpaSettings {

    private val appliesPref: Preference<Boolean> = defaultPrefs.getBoolean("applies")
    private val iabCcpaStringPref: Preference<String> = defaultPrefs.getString("IABUSPrivacy_String")

    override fun getApplies(): Preference<Boolean> {
        return appliesPref
    }

    override fun getIabCcpaString(): Preference<String> {
        return iabCcpaStringPref
    }
}
