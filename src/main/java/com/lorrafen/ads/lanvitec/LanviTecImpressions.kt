/*
 * Adds rewarded impression creation on top of the per-type availability check it extends.
 */
package com.lorrafen.ads.lanvitec

import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.lanvitec.rewarded.LanviTecRewardedAd

/**
 * Creates rewarded ad impressions from LanviTec.
 */
internal interface LanviTecImpressions : LanviTecChecker {

    fun createImpression(impressionId: ImpressionId): LanviTecRewardedAd
}
