package com.lorrafen.ads.fragmentation

import com.mobilefuse.sdk.MobileFuse
import com.mobilefuse.sdk.privacy.MobileFusePrivacyPreferences
import app.consent.AdsConsent

internal object MobileFuseIabConsentConsumer : (AdsConsent) -> Unit {

    override fun invoke(consentAds: AdsConsent) {
        // All three values are set together, so each call resends the whole privacy state. The
        // CCPA string is passed through even if it is null.
        MobileFuse.setPrivacyPreferences(
            MobileFusePrivacyPreferences.Builder()
                .setUsPrivacyConsentString(consentAds.getCcpaString())
                .setIabConsentString(consentAds.getTcfString())
                .setSubjectToGdpr(consentAds.isGdprApplies())
                .build()
        )
    }
}
