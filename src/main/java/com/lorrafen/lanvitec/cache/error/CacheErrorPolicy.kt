/*
 * Decides from configured thresholds whether a campaign is skipped, and resets stored failure
 * counts.
 */
package com.lorrafen.lanvitec.cache.error

import com.lorrafen.lanvitec.model.CacheableCampaign
import com.lorrafen.lanvitec.model.LanviTecConfig

interface CacheErrorPolicy {

    fun isSkipLimitReached(campaign: CacheableCampaign): Boolean

    fun onConfigReceived(lanviTecConfig: LanviTecConfig)

    fun clearCampaigns(campaigns: List<CacheableCampaign>)
}
