package com.lorrafen.lanvitec.cache

import android.annotation.SuppressLint
import android.content.Context
import com.lorrafen.lanvitec.cache.error.CacheErrorListener
import com.lorrafen.lanvitec.cache.loader.WebCacheLoader
import nortabex.CacheStateManager
import campaign.cache.NortaBexState
import com.lorrafen.lanvitec.cache2.NortaBexCleaner
import com.lorrafen.lanvitec.cache2.NortaBexTask
import com.lorrafen.lanvitec.cache2.CampaignPreCacher
import com.lorrafen.lanvitec.log.LanviTecLog
import com.lorrafen.lanvitec.model.BaseCampaign
import com.lorrafen.lanvitec.model.CacheableCampaign
import com.lorrafen.lanvitec.CallbackRequester
import com.lorrafen.net.ConnectivityMonitor
import io.reactivex.Completable
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicBoolean

internal class NortaBexService(
    requestManager: CallbackRequester,
    context: Context,
    cacheErrorHandler: CacheErrorListener,
    connectionManager: ConnectivityMonitor
) : NortaBexManager {

    /**
     * True while the event loop runs. At most one loop is started through startCaching at a time.
     */
    private val processing = AtomicBoolean(false)
    private val cacheStorage = CacheStateManager(context)
    private val fileStorage = CampaignFiles()
    /**
     * Shared between callers and the loop thread. All access goes through its synchronized
     * methods.
     */
    private val pendingCampaigns = PendingCampaigns()

    // Task that processes campaigns to cache
    private val cacheTask: NortaBexTask = CampaignPreCacher(
        requestManager,
        context,
        fileStorage,
        cacheStorage,
        cacheErrorHandler,
        connectionManager,
        WebCacheLoader(context)
    )

    // Task that processes campaigns to remove
    private val removeTask: NortaBexTask = NortaBexCleaner(
        context,
        fileStorage
    )

    override fun cacheCampaigns(campaigns: List<BaseCampaign>) {
        // An empty list returns early and never starts a loop.
        if (campaigns.isEmpty()) {
            LanviTecLog.logFine("Requested to cache empty list of campaigns, skipped")
            return
        }
        // Enqueued before starting, so a loop that is already running picks the batch up on its
        // next drain.
        pendingCampaigns.enqueueCache(campaigns)
        startCaching()
    }

    override fun isCached(campaign: BaseCampaign): Boolean {
        return campaign is CacheableCampaign && cacheStorage.isCampaignCached(campaign)
    }

    override fun getCacheState(campaign: BaseCampaign): NortaBexState? {
        return (campaign as? CacheableCampaign)?.let(cacheStorage::readCacheState)
    }

    override fun removeCampaigns(campaigns: List<BaseCampaign>) {
        if (campaigns.isEmpty()) {
            LanviTecLog.logFine(
                "Requested to remove from cache empty list of campaigns, skipped"
            )
            return
        }
        pendingCampaigns.enqueueRemoval(campaigns)
        startCaching()
    }

    @SuppressLint("CheckResult")
    private fun startCaching() {
        // A running loop keeps draining, so the new batch waits in pendingCampaigns and is not
        // lost.
        if (!processing.compareAndSet(false, true)) {
            LanviTecLog.logFine("Processing cache is already in progress, skipped")
            return
        }

        Completable.create { emitter ->
            try {
                LanviTecLog.logFine("Event loop for processing cache started")

                // Start with the currently pending campaigns
                var cacheJob: CacheJob = pendingCampaigns.drain()
                // Repeats until a drain comes back empty, so campaigns enqueued during an
                // iteration run in the next one.
                while (cacheJob.hasWork()) {
                    LanviTecLog.logFine("Started caching iteration")

                    // Both tasks are initialised for each iteration and disposed once it ends.
                    cacheTask.init()
                    removeTask.init()

                    // Removal and caching of one job run together. An id appears in at most one
                    // list because enqueueing either side drops it from the other.
                    val cacheObservables: List<Completable> = listOf(
                        removeTask.run(cacheJob.campaignsToRemove),
                        cacheTask.run(cacheJob.campaignsToCache)
                    )

                    // Wait until current cache job is finished and start the next one from the last state
                    Completable.merge(cacheObservables).blockingAwait()
                    // Disposal happens only after the blocking wait returns, that is, after both
                    // tasks have finished.
                    cacheTask.dispose()
                    removeTask.dispose()

                    // Drain the last state and start a new job
                    cacheJob = pendingCampaigns.drain()
                }
            } catch (error: Exception) {
                // An exception ends the loop and drops the current job. Campaigns still pending
                // stay queued and start a new loop once this one has finished.
                LanviTecLog.logSevereWithThrowable(
                    "Error during cache event loop: ${error.message}",
                    error
                )
            } finally {
                LanviTecLog.logFine("Event loop for processing cache finished")
                // Cleared in finally so a failed loop doesn't block later caching.
                processing.set(false)
                // A batch enqueued after the last drain but before the flag was cleared starts a
                // new loop.
                if (pendingCampaigns.hasPending()) startCaching()
                // Always completes. Errors are logged, not propagated.
                emitter.onComplete()
            }
        }
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe()
    }

    //<editor-fold desc="Helper classes">
    /**
     * Holds the campaigns to process, i.e. to cache and to remove.
     */
    private data class CacheJob(
        val campaignsToCache: List<BaseCampaign>,
        val campaignsToRemove: List<BaseCampaign>
    ) {
        /**
         * Returns true if there are any campaigns to process;
         * false otherwise.
         */
        fun hasWork(): Boolean {
            return campaignsToCache.isNotEmpty()
                    || campaignsToRemove.isNotEmpty()
        }
    }

    /**
     * Provides a thread safe way to store pending campaigns for caching and removal.
     */
    private class PendingCampaigns {
        /** Comparator that puts rewarded campaigns closer to the queue's head. */
        private val rewardedFirstComparator = Comparator<BaseCampaign> { o1, o2 ->
            when {
                // Ties return 0 and sortedWith is stable, so insertion order is kept within each
                // group. For example, [A, Rb, C, Rd] becomes [Rb, Rd, A, C].
                o1.isRewarded == o2.isRewarded -> 0
                o1.isRewarded -> -1
                else -> 1
            }
        }

        /**
         * Keyed by id, so enqueueing the same campaign again replaces its entry but keeps its
         * original position.
         */
        private val campaignsToCache: MutableMap<String, BaseCampaign> = LinkedHashMap()
        private val campaignsToRemove: MutableMap<String, BaseCampaign> = LinkedHashMap()

        /**
         * Enqueues campaigns to caching state. Existing campaigns to remove from cache
         * with the same **id** will be replaced.
         */
        fun enqueueCache(campaigns: List<BaseCampaign>) {
            // Locks on the class object, so all PendingCampaigns instances share one lock.
            synchronized(PendingCampaigns::class) {
                // The later request wins: caching an id cancels its pending removal.
                campaigns.forEach { campaignsToRemove.remove(it.id) }
                campaignsToCache.putAll(campaigns.map { it.id to it })
            }
        }

        /**
         * Enqueues campaigns to remove from cache state. Existing campaigns to cache
         * with the same **id** will be replaced.
         */
        fun enqueueRemoval(campaigns: List<BaseCampaign>) {
            synchronized(PendingCampaigns::class) {
                // The later request wins: removing an id cancels its pending caching.
                campaigns.forEach { campaignsToCache.remove(it.id) }
                campaignsToRemove.putAll(campaigns.map { it.id to it })
            }
        }

        /**
         * Returns true if any campaigns are waiting for caching or removal.
         */
        fun hasPending(): Boolean {
            synchronized(PendingCampaigns::class) {
                return campaignsToCache.isNotEmpty() || campaignsToRemove.isNotEmpty()
            }
        }

        /**
         * Drains pending campaigns for caching and removal.
         */
        fun drain(): CacheJob {
            synchronized(PendingCampaigns::class) {
                val job = CacheJob(
                    campaignsToCache = campaignsToCache.values.toList()
                        .sortedWith(rewardedFirstComparator),
                    campaignsToRemove = campaignsToRemove.values.toList()
                )

                // Cleared under the same lock as the copy, so no enqueue can slip in between the
                // two and be lost.
                campaignsToCache.clear()
                campaignsToRemove.clear()

                return job
            }
        }
    }
    //</editor-fold>

}
