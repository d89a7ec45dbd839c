/*
 * Consent settings for CcpaStatus, plus preferences for the applies flag and the IAB CCPA string.
 */
package ccpa

import consent.ConsentSettings
import tc.Preference

internal interface CcpaSettings : ConsentSettings<CcpaStatus> {
    fun getApplies(): Preference<Boolean>

    fun getIabCcpaString(): Preference<String>
}
