package com.lorrafen.ads.fragmentation

import com.bytedance.sdk.openadsdk.TTAdSdk
import app.consent.AdsConsent

internal object TikTokIabConsentConsumer : (AdsConsent) -> Unit {

    override fun invoke(consentAds: AdsConsent) {
        // These flags say whether each regime applies, not whether the user agreed: 1 applies, 0
        // does not.
        val tiktokGdpr = toTikTokCcpaGdpr(consentAds.isGdprApplies())
        TTAdSdk.setGdpr(tiktokGdpr)

        val tiktokCcpa = toTikTokCcpaGdpr(consentAds.isCcpaApplies())
        TTAdSdk.setCCPA(tiktokCcpa)
    }

    private fun toTikTokCcpaGdpr(isApplied: Boolean): Int {
        return if (isApplied) 1 else 0
    }
}
