package com.lorrafen.ads.mopub.rewarded

import com.lorrafen.ads.controller.rewarded.RewardedAd2
import java.util.Locale

/**
 * Result of loading rewarded ad from provider.
 */
internal sealed class RewardedProviderResult {

    /**
     * Rewarded is loaded.
     */
    class Success(
        val rewarded: RewardedAd2
    ) : RewardedProviderResult() {
        override fun toString(): String {
            // Locale.ROOT keeps the upper-cased ad type the same on every device locale, e.g.
            // under Turkish casing rules.
            return "Success: ${rewarded.impressionData.adType.value.uppercase(Locale.ROOT)}"
        }
    }

    /**
     * Rewarded can't be loaded.
     */
    class Fail(
        val error: String
    ) : RewardedProviderResult() {
        override fun toString(): String {
            return "Fail: $error"
        }
    }
}
