/*
 * Receives each failure that occurs while caching a campaign.
 */
package com.lorrafen.lanvitec.cache.error

import com.lorrafen.lanvitec.model.CacheableCampaign

interface CacheErrorListener {

    fun onCacheError(campaign: CacheableCampaign, error: Throwable)
}
