/*
 * Implements the cross promo controller by delegating to one rewarded provider, which it reads
 * from the holder at construction; only the REWARDED type ever reaches that provider.
 */
package com.lorrafen.ads.lanvitec

import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.lanvitec.di.RewardedProviderHolder
import com.lorrafen.ads.lanvitec.rewarded.LanviTecRewardedAd
import com.lorrafen.ads.logging.AdsLogger

internal class LanviTecAdapter(di: RewardedProviderHolder) : LanviTecController {

    private val rewardedProvider = di.rewardedProvider

    /**
     * The when has no else and is returned as a value, so adding an AdType value forces a new
     * branch here; the three other types log a warning and report false.
     */
    override fun isLoaded(adType: AdType): Boolean {
        // Only RewardedAd is supported.
        return when (adType) {
            AdType.REWARDED -> {
                rewardedProvider.isLoaded()
            }
            AdType.BANNER,
            AdType.INTERSTITIAL,
            AdType.NATIVE -> {
                AdsLogger.logWarning("LanviTecManager#isLoaded unknown adType $adType")
                false
            }
        }
    }

    override fun createImpression(impressionId: ImpressionId): LanviTecRewardedAd {
        return rewardedProvider.createImpression(impressionId)
    }
}
