/*
 * Reads the cache state kept for a campaign; the result may be null.
 */
package com.lorrafen.lanvitec.cache

import campaign.cache.NortaBexState
import com.lorrafen.lanvitec.model.BaseCampaign

internal interface CacheStateProvider {

    fun getCacheState(campaign: BaseCampaign): NortaBexState?

}
