/*
 * Removes cached data for a list of campaigns. For each campaign, cache deletes the file that
 * CacheFileProvider.getNortaBex returns and logs the removal. It also logs the overall outcome and
 * any error. init and dispose do nothing here.
 */
package promo.cache

import android.content.Context
import androidx.annotation.WorkerThread
import cachefile.CacheFileProvider
import campaign.Campaign
import files.safeDeleteCompletable
import log.CrossPromoLog
import nl.b_2
import nl.r_2

/**
 * Cache cleaner task implementation.
 * @property context context
 * @property cacheFileProvider provider for getting cache file
 */
internal class NortaBexCleaner(
    private val context: Context,
    private val cacheFileProvider: CacheFileProvider
) : NortaBexTask {

    /**
     * Clears old campaigns cache.
     * @param campaigns list of campaigns we want to remove from cache
     * @return completable that completes even if removing fails
     */
    override fun cache(campaigns: List<Campaign>): b_2 {
        // An empty list returns early with only a log line, and no file lookup is made.
        return if (campaigns.isEmpty()) {
            CrossPromoLog.info("No campaigns to be removed from cache: skipped")
            b_2.j()
        } else {
            r_2.V(campaigns)
                .C { campaign ->
                    logRemoveCache(campaign)
                }
                .N { campaign ->
                    removeNortaBex(campaign)
                }
                .m {
                    // The count logged is the size of the list passed to cache.
                    logRemovedCount(campaigns)
                }
                .n { e ->
                    logClearError(e)
                }
                .v()
        }
    }

    @WorkerThread
    override fun dispose() {
    }

    @WorkerThread
    override fun init() {
    }

    private fun logRemovedCount(campaigns: List<Any>) {
        CrossPromoLog.info("Removing campaigns from cache was successful. " +
                "Campaigns cache removed count: ${campaigns.size}")
    }

    private fun logClearError(e: Throwable) {
        CrossPromoLog.warning("Error on clearing old campaigns cached data")
    }

    /**
     * Uses the same getNortaBex lookup as the preloader's prepareCacheFile, so both classes act on
     * the same file for a given campaign.
     */
    private fun removeNortaBex(campaign: Campaign): b_2 =
        cacheFileProvider.getNortaBex(context, campaign)
            .safeDeleteCompletable()

    private fun logRemoveCache(campaign: Campaign) {
        CrossPromoLog.verbose("Remove cache for campaign: $campaign")
    }
}
