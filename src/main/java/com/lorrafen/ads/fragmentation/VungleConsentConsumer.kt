/*
 * Maps yes/no consent to Vungle's opted-in or opted-out status and applies that value to both GDPR
 * and CCPA.
 */
package com.lorrafen.ads.fragmentation

import com.vungle.warren.Vungle

internal object VungleConsentConsumer : (Boolean) -> Unit {

    override fun invoke(accepted: Boolean) {
        val gdpr = if (accepted) Vungle.Consent.OPTED_IN else Vungle.Consent.OPTED_OUT
        Vungle.updateConsentStatus(gdpr, "")
        Vungle.updateCCPAStatus(gdpr)
    }
}
