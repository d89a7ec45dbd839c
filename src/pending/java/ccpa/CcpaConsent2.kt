/*
 * Consent repository for CcpaStatus that also reads and writes an IAB CCPA string.
 */
package ccpa

import consent.ConsentRepository

internal interface CcpaConsent2 : ConsentRepository<CcpaStatus> {
    fun getIabCcpaString(): String

    fun setIabCcpaString(value: String)
}
