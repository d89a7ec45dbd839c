/*
 * Supplies CCPA settings: state and timestamps come from Prefs through the base class, while
 * applies and ccpaString are read from defaultPrefs. CcpaState is stored as its integer code in
 * text, with UNKNOWN as the default.
 */
package com.lorrafen.consent.state.ccpa

import com.lorrafen.consent.state.BaseConsentSettings
import com.lorrafen.consent.prefs.Prefs
import com.f2prateek.rx.preferences2.Preference
import com.f2prateek.rx.preferences2.RxSharedPreferences

internal class CcpaSettingsImpl(prefs: Prefs, defaultPrefs: RxSharedPreferences) :
    BaseConsentSettings<CcpaState>(
        prefs,
        CcpaState.UNKNOWN,
        consentStateConverter = object : Preference.Converter<CcpaState> {

            override fun deserialize(serialized: String): CcpaState {
                // Non-numeric text gives null, which fromCode turns into UNKNOWN; for example, "2"
                // gives REJECTED.
                return CcpaState.fromCode(serialized.toIntOrNull())
            }

            override fun serialize(value: CcpaState): String {
                return value.code.toString()
            }
        }
    ), CcpaSettings {

    override val applies: Preference<Boolean> = defaultPrefs.getBoolean(
        PREF_APPLIES
    )

    override val ccpaString: Preference<String> = defaultPrefs.getString(
        PREF_CCPA_STRING
    )

    private companion object {
        private const val PREF_APPLIES = "applies"
        private const val PREF_CCPA_STRING = "IABUSPrivacy_String"
    }
}
