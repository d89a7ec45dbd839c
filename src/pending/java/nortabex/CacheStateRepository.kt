package nortabex

import campaign.Campaign
import campaign.cache.NortaBexState
import nl.b_2

/**
 * Stores information about whether a campaign has been completely cached.
 */
internal interface CacheStateRepository {

    fun updateCacheState(campaign: Campaign, nortaBexState: NortaBexState): b_2

    /**
     * Read-only counterpart of updateCacheState for the same campaign.
     */
    fun isCampaignCached(campaign: Campaign): Boolean
}
