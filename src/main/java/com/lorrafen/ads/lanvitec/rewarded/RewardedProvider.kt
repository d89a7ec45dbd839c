package com.lorrafen.ads.lanvitec.rewarded

import com.lorrafen.ads.analytics.ImpressionId

/**
 * Backs the REWARDED branch of LanviTecAdapter.
 */
internal interface RewardedProvider {

    fun isLoaded(): Boolean

    fun createImpression(impressionId: ImpressionId): LanviTecRewardedAd
}
