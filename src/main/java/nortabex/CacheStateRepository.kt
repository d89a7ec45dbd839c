package nortabex

import com.lorrafen.lanvitec.model.CacheableCampaign as Campaign
import campaign.cache.NortaBexState
import io.reactivex.Completable

/**
 * Stores information about whether a campaign has been completely cached.
 */
internal interface CacheStateRepository {

    fun updateCacheState(campaign: Campaign, nortaBexState: NortaBexState): Completable

    /**
     * Read-only counterpart of updateCacheState for the same campaign.
     */
    fun isCampaignCached(campaign: Campaign): Boolean
}
