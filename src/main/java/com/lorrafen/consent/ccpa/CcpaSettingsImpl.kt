/*
 * Persists the CCPA status in Prefs as its numeric code written as text, with UNKNOWN as the
 * default. Text that is not a number, or a code with no match, loads as UNKNOWN through fromCode.
 */
package com.lorrafen.consent.ccpa

import com.lorrafen.consent.prefs.Prefs
import com.lorrafen.consent.state.BaseConsentSettings
import com.f2prateek.rx.preferences2.Preference

internal class CcpaSettingsImpl(prefs: Prefs) :
    BaseConsentSettings<CcpaStatus>(prefs, CcpaStatus.UNKNOWN, object : Preference.Converter<CcpaStatus> {
        override fun deserialize(serialized: String): CcpaStatus {
            return CcpaStatus.fromCode(serialized.toIntOrNull())
        }

        override fun serialize(value: CcpaStatus): String {
            return value.code.toString()
        }
    }),
    CcpaSettings
