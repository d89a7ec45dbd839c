/*
 * Reports cross promo availability and builds rewarded impressions for it, using the clock,
 * session and LanviTec instance copied from the dependencies.
 */
package com.lorrafen.ads.lanvitec.rewarded

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.AdImpression
import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.lanvitec.rewarded.di.LanviTecDependencies

internal class RewardedProviderImpl(di: LanviTecDependencies) :
    RewardedProvider {

    /**
     * Read once at construction, so later changes behind the LanviTecDependencies getters are
     * not seen here.
     */
    private val calendar = di.calendar
    private val lanviTec = di.lanviTec
    private val sessionTracker = di.session

    override fun isLoaded(): Boolean {
        return lanviTec.isAvailable()
    }

    override fun createImpression(impressionId: ImpressionId): LanviTecRewardedAd {
        // loadTime and showTime come from two separate reads of currentTime; revenue is fixed at
        // 0.0, and a no-op logger is attached, so the base class reports nothing through it.
        return LanviTecRewardedAd(
            impressionData = AdImpression(
                adType = AdType.REWARDED,
                id = impressionId,
                revenue = 0.0,
                loadTime = calendar.currentTime,
                showTime = calendar.currentTime,
                network = AdNetwork.LANVITEC,
                adUnit = ""
            ),
            logger = NoOpRewardedLogger(),
            lanviTec = lanviTec,
            sessionTracker = sessionTracker,
        )
    }
}
