/*
 * Declares caching and removal of campaign batches, plus a per-campaign cached check.
 */
package com.lorrafen.lanvitec.cache

import com.lorrafen.lanvitec.model.BaseCampaign

internal interface NortaBex {

    fun cacheCampaigns(campaigns: List<BaseCampaign>)

    fun removeCampaigns(campaigns: List<BaseCampaign>)

    fun isCached(campaign: BaseCampaign): Boolean

}
