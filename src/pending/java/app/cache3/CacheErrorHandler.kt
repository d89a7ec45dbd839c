package app.cache3

import lanvitec.model.Campaign

/**
 * Notified of each caching failure, together with its campaign.
 */
interface CacheErrorHandler {

    /**
     * Method called when caching fails due to an error.
     */
    fun onCacheError(campaign: Campaign, error: Throwable)
}
