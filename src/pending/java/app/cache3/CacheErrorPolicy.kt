package app.cache3

import lanvitec.model.Campaign
import lanvitec.model.LanviTecConfig

interface CacheErrorPolicy {

    /**
     * Checks if cloud caching permanently disabled for [campaign].
     * This is when the campaign's cache error count reaches the skip threshold.
     */
    fun isLimitReached(campaign: Campaign): Boolean

    /**
     * Supplies the thresholds that later isLimitReached checks use.
     */
    fun onConfigUpdated(config: LanviTecConfig)

    /**
     * Clears stored cache error data for the listed campaigns.
     */
    fun clearCampaigns(campaigns: List<Campaign>)
}
