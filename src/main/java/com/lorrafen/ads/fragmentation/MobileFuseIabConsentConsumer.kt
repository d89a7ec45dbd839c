/*
 * Builds one MobileFuse privacy preferences object from the shared consent data and installs it
 * with a single call.
 */
package com.lorrafen.ads.fragmentation

import com.mobilefuse.sdk.MobileFuse
import com.mobilefuse.sdk.privacy.MobileFusePrivacyPreferences
import com.lorrafen.consent.ConsentInfo as AdsConsent

internal object MobileFuseIabConsentConsumer : (AdsConsent) -> Unit {

    override fun invoke(consentAds: AdsConsent) {
        // The CCPA string, TCF string and GDPR flag all come from the same consent object, so they
        // are set together in one step.
        MobileFuse.setPrivacyPreferences(
            MobileFusePrivacyPreferences.Builder()
                .setUsPrivacyConsentString(consentAds.ccpaString)
                .setIabConsentString(consentAds.tcfString)
                .setSubjectToGdpr(consentAds.isGdpr)
                .build()
        )
    }
}
