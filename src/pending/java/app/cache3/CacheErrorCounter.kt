package app.cache3

import ads.lanvitec.LanviTecSettings
import lanvitec.log.LanviTecLog
import lanvitec.model.Campaign
import lanvitec.model.LanviTecConfig
import lanvitec.tracking.CampaignTracker

/**
 * Counts are kept in settings. Both thresholds stay 0 until onConfigUpdated runs, so nothing is
 * skipped or reported before the first config.
 */
class CacheErrorCounter(
    private val settings: LanviTecSettings,
    private val logger: CampaignTracker
) : CacheErrorHandler, CacheErrorPolicy {

    // Threshold for sending an event about caching errors to analytics
    // If equal to 0 than no events are sent to analytics
    private var analyticsThreshold: Int = 0

    // Threshold to permanently exclude campaign for further caching.
    // If equal to 0 than cloud caching will not be disabled for campaign
    private var skipThreshold: Int = 0

    override fun onCacheError(cacheableCampaign: Campaign, error: Throwable) {
        val id = cacheableCampaign.id
        LanviTecLog.logger.log("CacheErrorCount: onCacheError campaign id: ${id}, error: ${error.message}")
        // Incremented before the check, so with a threshold of 3 the third error already
        // qualifies.
        settings.incrementErrorCount(id)

        if (isAnalyticsLimitReached(cacheableCampaign)) {
            LanviTecLog.logger.log("CacheErrorCount: analytics limit reached, sending event for campaign id: ${id}")
            // Sent for every error at or above the threshold, not once. With a threshold of 3,
            // errors 3, 4 and 5 each send an event.
            logger.onCacheError(cacheableCampaign, error)
        }
    }

    override fun isLimitReached(campaign: Campaign): Boolean {
        // If threshold is not set (equal 0) then cloud caching will not be disabled
        if (skipThreshold == 0) return false
        val errorCount = settings.getErrorCount(campaign.id)
        // With a skip threshold of 5, the campaign stops being cached once its fifth error is
        // recorded.
        return errorCount >= skipThreshold
    }

    override fun onConfigUpdated(config: LanviTecConfig) {
        analyticsThreshold = config.getAnalyticsThreshold()
        skipThreshold = config.getSkipThreshold()
        LanviTecLog.logger.log("CacheErrorCount: new config received, analytics threshold: $analyticsThreshold, skip threshold: $skipThreshold")
    }

    override fun clearCampaigns(campaigns: List<Campaign>) {
        LanviTecLog.logger.log("CacheErrorCount: clear data is requested")
        // Only the counts are reset. The thresholds stay as set by the last config.
        campaigns.map(Campaign::id).forEach(settings::resetErrorCount)
    }

    private fun isAnalyticsLimitReached(campaign: Campaign): Boolean {
        // If threshold is not set (equal 0) then error events will not be sent to analytics
        if (analyticsThreshold == 0) return false

        val errorCount = settings.getErrorCount(campaign.id)
        return errorCount >= analyticsThreshold
    }
}
