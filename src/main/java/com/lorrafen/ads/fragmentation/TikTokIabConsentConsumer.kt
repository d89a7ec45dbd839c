/*
 * Tells the TikTok SDK whether GDPR and CCPA apply, converting each flag to an Int; the consent
 * strings are not passed.
 */
package com.lorrafen.ads.fragmentation

import com.bytedance.sdk.openadsdk.TTAdSdk
import com.lorrafen.consent.ConsentInfo as AdsConsent

internal object TikTokIabConsentConsumer : (AdsConsent) -> Unit {

    override fun invoke(consentAds: AdsConsent) {
        val tiktokGdpr = toTikTokCcpaGdpr(consentAds.isGdpr)
        TTAdSdk.setGdpr(tiktokGdpr)

        val tiktokCcpa = toTikTokCcpaGdpr(consentAds.isCcpa)
        TTAdSdk.setCCPA(tiktokCcpa)
    }

    /**
     * true becomes 1 and false becomes 0; for example, isGdpr=true and isCcpa=false give
     * setGdpr(1) and setCCPA(0).
     */
    private fun toTikTokCcpaGdpr(isApplied: Boolean): Int {
        return if (isApplied) 1 else 0
    }
}
