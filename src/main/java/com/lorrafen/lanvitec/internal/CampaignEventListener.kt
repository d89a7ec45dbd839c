package com.lorrafen.lanvitec.internal

import com.lorrafen.lanvitec.cache.CacheStateProvider
import com.lorrafen.lanvitec.model.Campaign
import io.reactivex.Completable

/**
 * Interacts with objects related to campaign show.
 */
internal interface CampaignEventListener : CacheStateProvider {

    /**
     * Tracks click on [campaign].
     * Returns completable.
     */
    fun trackClick(campaign: Campaign): Completable

    /**
     * Called on close [campaign].
     */
    fun onClose(campaign: Campaign)

    /**
     * Tracks impression of [campaign].
     */
    fun onImpression(campaign: Campaign)

    /**
     * Tracks reward of [campaign].
     */
    fun onReward(campaign: Campaign)
}
