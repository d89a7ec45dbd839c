/*
 * Contract for a campaign selector: it receives a bucket, picks campaigns by session number, names
 * one to cache ahead, and records requests and impressions.
 */
package com.lorrafen.lanvitec.selection

import com.lorrafen.lanvitec.model.Campaign
import com.lorrafen.lanvitec.model.CacheableCampaign
import com.lorrafen.lanvitec.model.CampaignBucket

/**
 * Cached campaigns storage.
 */
internal interface NortaBex {

    fun updateConfig(config: CampaignBucket)

    fun getCampaign(session: Int): Campaign?

    fun getCachedCampaign(session: Int): CacheableCampaign?

    fun markRequested(campaign: Campaign, session: Int)

    fun markShown(campaign: Campaign, session: Int)

}
