/*
 * Hands Yahoo the consent strings, then turns on GDPR or CCPA handling only when the matching flag
 * is set.
 */
package com.lorrafen.ads.fragmentation

import com.yahoo.ads.CcpaConsent
import com.yahoo.ads.GdprConsent
import com.yahoo.ads.YASAds
import com.lorrafen.consent.ConsentInfo as AdsConsent

internal object YahooIabConsentConsumer : (AdsConsent) -> Unit {

    override fun invoke(consentAds: AdsConsent) {
        YASAds.addConsent(GdprConsent(consentAds.tcfString))
        if (consentAds.isGdpr) {
            YASAds.applyGdpr()
        }

        // The CCPA string is added only when it is non-null, while the TCF string is always
        // passed.
        consentAds.ccpaString?.let { consentString ->
            YASAds.addConsent(CcpaConsent(consentString))
        }
        if (consentAds.isCcpa) {
            YASAds.applyCcpa()
        }
    }
}
