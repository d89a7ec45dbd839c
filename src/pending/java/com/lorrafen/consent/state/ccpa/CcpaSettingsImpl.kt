package com.lorrafen.consent.state.ccpa

import com.lorrafen.consent.state.BaseConsentSettings
import com.lorrafen.consent.utils.Prefs
import e.e.a.a.f_2
import e.e.a.a.h_2

internal class CcpaSettingsImpl(prefs: Prefs, defaultPrefs: h_2) :
    BaseConsentSettings<CcpaState>(
        prefs,
        CcpaState.UNKNOWN,
        consentStateConverter = object : f_2.a_2<CcpaState> {

            /**
             * Non-numeric or unknown stored text decodes to UNKNOWN.
             */
            override fun a(serialized: String): CcpaState {
                return CcpaState.fromCode(serialized.toIntOrNull())
            }

            override fun serialize(value: CcpaState): String {
                // State is stored as its integer code, so REJECTED becomes "2".
                return value.code.toString()
            }
        }
    ), CcpaSettings {

    // applies and ccpaString live in defaultPrefs, apart from the state and timestamps kept in
    // prefs.
    override val applies: f_2<Boolean> = defaultPrefs.b(
        PREF_APPLIES
    )

    override val ccpaString: f_2<String> = defaultPrefs.i(
        PREF_CCPA_STRING
    )

    private companion object {
        private const val PREF_APPLIES = "applies"
        // Stored keys, so renaming them loses existing values.
        private const val PREF_CCPA_STRING = "IABUSPrivacy_String"
    }
}
