package com.lorrafen.ads.fragmentation

import com.yahoo.ads.CcpaConsent
import com.yahoo.ads.GdprConsent
import com.yahoo.ads.YASAds
import app.consent.AdsConsent

internal object YahooIabConsentConsumer : (AdsConsent) -> Unit {

    override fun invoke(consentAds: AdsConsent) {
        // The TCF string is always added, even when GDPR does not apply.
        YASAds.addConsent(GdprConsent(consentAds.getTcfString()))
        if (consentAds.isGdprApplies()) {
            YASAds.applyGdpr()
        }

        // The CCPA string is optional; when it is null, applyCcpa still runs if CCPA applies.
        consentAds.getCcpaString()?.let { consentString ->
            YASAds.addConsent(CcpaConsent(consentString))
        }
        if (consentAds.isCcpaApplies()) {
            YASAds.applyCcpa()
        }
    }
}
