/*
 * Counts caching failures per campaign in the persisted settings and checks the counts against two
 * thresholds from the received config. Each error raises the campaign's count and, once the
 * analytics threshold is reached, logs an analytics event. isSkipLimitReached tells callers
 * whether a campaign has failed often enough to be skipped. Both thresholds stay 0 until
 * onConfigReceived runs, so until then no event is sent and nothing is skipped.
 */
package com.lorrafen.lanvitec.cache.error

import com.lorrafen.lanvitec.events.LanviTecLogger
import com.lorrafen.lanvitec.log.LanviTecLog
import com.lorrafen.lanvitec.model.CacheableCampaign
import com.lorrafen.lanvitec.model.LanviTecConfig
import com.lorrafen.lanvitec.settings.PromoSettings

internal class CacheErrorCounter(
        private val settings: PromoSettings,
        private val logger: LanviTecLogger
) : CacheErrorListener,
        CacheErrorPolicy {

    // 0 limit means no analytics event and no skip
    private var skipThreshold: Int = 0
    private var analyticsThreshold: Int = 0

    override fun isSkipLimitReached(campaign: CacheableCampaign): Boolean {
        return if (skipThreshold == 0) {
            false
        } else {
            // Example: with skipThreshold 3, a campaign whose stored count is 3 or more is
            // skipped.
            return settings.getErrorCount(campaign.id) >= skipThreshold
        }
    }

    override fun onConfigReceived(lanviTecConfig: LanviTecConfig) {
        analyticsThreshold = lanviTecConfig.cacheErrorAnalyticsThreshold
        skipThreshold = lanviTecConfig.cacheErrorSkipThreshold

        LanviTecLog.v("CacheErrorCount: new config received, analytics threshold: $analyticsThreshold, skip threshold: $skipThreshold")
    }

    override fun clearCampaigns(campaigns: List<CacheableCampaign>) {
        LanviTecLog.v("CacheErrorCount: clear data is requested")
        with(settings) {
            campaigns.map { it.id }
                    .forEach { resetErrorCount(it) }
        }
    }

    override fun onCacheError(campaign: CacheableCampaign, error: Throwable) {
        LanviTecLog.v("CacheErrorCount: onCacheError campaign id: ${campaign.id}, error: ${error.message}")
        // The count is raised before the check. With analyticsThreshold 2, the second error is the
        // first to log an event, and every later error logs again.
        settings.incrementErrorCount(campaign.id)

        if (isAnalyticsLimitReached(campaign)) {
            LanviTecLog.v("CacheErrorCount: analytics limit reached, sending event for campaign id: ${campaign.id}")
            logger.logCacheError(campaign, error)
        }
    }

    private fun isAnalyticsLimitReached(campaign: CacheableCampaign): Boolean {
        return if (analyticsThreshold == 0) {
            false
        } else {
            return settings.getErrorCount(campaign.id) >= analyticsThreshold
        }
    }

}
