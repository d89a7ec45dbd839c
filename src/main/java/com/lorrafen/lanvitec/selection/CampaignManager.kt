/*
 * Keeps the campaign cache in step with config and session changes, and serves campaigns that are
 * ready to show. Each config update recycles the campaigns the new config drops, pushes the new
 * buckets into the interstitial and rewarded selectors, then caches the next campaign of each
 * selector. Session starts and show requests reach the same caching step. Callers get a campaign
 * with getCampaign, then report onShowRequested and onImpression.
 */
package com.lorrafen.lanvitec.selection

import android.content.Context
import com.lorrafen.lanvitec.config.LanviTecConfigSource
import com.lorrafen.lanvitec.model.Campaign
import com.lorrafen.lanvitec.model.CacheableCampaign
import com.lorrafen.lanvitec.model.LanviTecConfig
import com.lorrafen.lifecycle.session.SessionManager
import com.lorrafen.lifecycle.session.SessionView
import com.lorrafen.lanvitec.cache.NortaBexManager
import com.lorrafen.lanvitec.cache.error.CacheErrorPolicy
import com.lorrafen.promo.module.LanviTecModule
import com.lorrafen.lanvitec.settings.PromoSettings
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.schedulers.Schedulers

@Suppress("LongParameterList")
internal class CampaignManager(
    context: Context,
    private val configManager: LanviTecConfigSource,
    private val cacheManager: NortaBexManager,
    settings: PromoSettings,
    private val sessionTracker: SessionManager,
    private val cacheErrorCountSkipManager: CacheErrorPolicy,
) : CampaignProvider {

    private val interstitialCache: NortaBex = InterstitialNortaBex(
        context,
        settings,
        cacheErrorCountSkipManager
    )
    private val rewardedCache: NortaBex = CampaignSelector(
        context,
        settings,
        cacheErrorCountSkipManager,
    )

    /**
     * Config stream: zipping the stream with itself shifted by one turns emissions c0, c1, c2 into
     * the pairs (c0, c1) and (c1, c2), so the first config alone triggers nothing. Errors are only
     * logged, the empty error consumer keeps them off the global RxJava handler, and the stream
     * stops after one error. Session stream: the state changes of every session are merged, and
     * state 101 triggers caching on the io scheduler.
     */
    init {

        // Handle config updates.
        Observable.zip<LanviTecConfig, LanviTecConfig, Pair<LanviTecConfig, LanviTecConfig>>(
            configManager.configObservable.hide(),
            configManager.configObservable.hide().skip(1),
            { lanviTecConfig: LanviTecConfig, lanviTecConfig2: LanviTecConfig ->
                toPair(
                    lanviTecConfig,
                    lanviTecConfig2
                )
            }
        )
            .flatMapCompletable { applyNewConfig(it) }
            .doOnError { logConfigError(it) }
            .subscribe({}, {})

        // Handle new session started event.
        sessionTracker.sessionChanges
            .flatMap { sessionEvents(it) }
            .filter { isSessionStart(it) }
            .observeOn(Schedulers.io())
            .doOnNext { onNewSession(it) }
            .subscribe({}, {})
    }

    /**
     * fromAction holds back recycleCache until the Completable is subscribed, so it runs on the
     * subscribing thread.
     */
    private fun recycleCacheCompletable2(
        oldConfig: LanviTecConfig,
        newConfig: LanviTecConfig
    ): Completable {
        return Completable.fromAction { recycleCache(oldConfig, newConfig) }
    }

    /**
     * Error tracking is cleared for the dropped campaigns before the cache manager removes them,
     * and an empty list leaves both untouched.
     */
    private fun recycleCache(oldConfig: LanviTecConfig, newConfig: LanviTecConfig) {
        LanviTecModule.logFine("Recycling campaigns cache requested")
        val campaignsToRecycle = getCampaignsToRecycle(oldConfig, newConfig)
        if (campaignsToRecycle.isEmpty()) {
            LanviTecModule.logFine("Campaigns to recycle list is empty, skip recycling cache")
            return
        }

        cacheErrorCountSkipManager.clearCampaigns(campaignsToRecycle)
        cacheManager.removeCampaigns(campaignsToRecycle)
    }

    /**
     * The error policy gets the whole config before each selector gets its bucket.
     * getCampaignsToCache runs this again on every caching pass.
     */
    private fun applyConfig(config: LanviTecConfig) {
        cacheErrorCountSkipManager.onConfigReceived(config)
        interstitialCache.updateConfig(config.mainConfig)
        rewardedCache.updateConfig(config.rewardedConfig)
    }

    private fun toPair(oldConfig: LanviTecConfig, newConfig: LanviTecConfig): Pair<LanviTecConfig, LanviTecConfig> {
        return Pair(oldConfig, newConfig)
    }

    private fun applyNewConfig(configPair: Pair<LanviTecConfig, LanviTecConfig>): Completable {
        val oldConfig = configPair.first
        val newConfig = configPair.second

        LanviTecModule.logFine("Applying new config was requested")
        return applyConfigUpdate(oldConfig, newConfig)
            .doOnComplete { logConfigUpdated(newConfig) }
    }

    private fun logConfigError(it: Throwable) {
        LanviTecModule.logSevereWithThrowable("Error on configUpdate", it)
    }

    private fun sessionEvents(it: SessionView): ObservableSource<Int> {
        return it.stateChanges
    }

    // 101 is the session start state.
    private fun isSessionStart(it: Int): Boolean {
        return when (it) {
            101 -> true
            else -> false
        }
    }

    private fun onNewSession(it: Int?) {
        LanviTecModule.logFine("New session started")
        cache2()
    }

    /**
     * Recycling runs before the new buckets reach the selectors and before caching. If it throws,
     * onConfigApplied is skipped and the error goes to the config stream.
     */
    private fun applyConfigUpdate(
        oldConfig: LanviTecConfig,
        newConfig: LanviTecConfig,
    ): Completable {
        return recycleCacheCompletable2(oldConfig, newConfig)
            .doOnComplete { onConfigApplied(newConfig) }
    }

    private fun onConfigApplied(newConfig: LanviTecConfig) {
        applyConfig(newConfig)
        cache2()
    }

    /**
     * Reads the current config from configManager rather than the config just applied, and caches
     * at most two campaigns, one per selector.
     */
    private fun cache2() {
        LanviTecModule.logFine("Caching campaigns was requested")
        val campaignsToCache: List<CacheableCampaign> = getCampaignsToCache(
            config = configManager.getConfig(),
            session = sessionTracker.session.id
        )
        if (campaignsToCache.isEmpty()) {
            LanviTecModule.logFine("Campaigns to cache list is empty, skip caching")
            return
        }

        cacheManager.cacheCampaigns(campaignsToCache)
    }

    /**
     * List of campaigns to be removed from cache.
     */
    private fun getCampaignsToRecycle(
        oldConfig: LanviTecConfig,
        newConfig: LanviTecConfig
    ): List<CacheableCampaign> {
        // Only CacheableCampaign entries of old buckets that were enabled are considered. Example:
        // old main {A, B}, old rewarded {C}, new main {A} and new rewarded {B}, all enabled. A
        // stays, B stays because it moved to rewarded, and C goes, giving [C]. With new rewarded
        // disabled, B leaves main and C is not in new main, giving [B, C].
        val result = mutableListOf<CacheableCampaign>()

        val newMain = newConfig.mainConfig.campaigns.map { it.id }
        val newRewarded = newConfig.rewardedConfig.campaigns.map { it.id }
        // Holds the ids of both new buckets whether or not they are enabled; the filters use it
        // only when both new configs are enabled.
        val newShared = (newMain + newRewarded).distinct()

        // Remove old main campaigns.
        if (!oldConfig.mainConfig.isEnabled) {
            LanviTecModule.logFine("getCampaignsToRecycle: old main config was disabled, nothing to add to recycling")
        } else if (newConfig.mainConfig.isEnabled) {
            LanviTecModule.logFine("getCampaignsToRecycle: main config is enabled, remove old campaign not existing in new main and rewarded configs")
            val mainOld = oldConfig.mainConfig.campaigns.filterIsInstance<CacheableCampaign>()
            val mainToRemove = mainOld
                .filter {

                    if (newConfig.rewardedConfig.isEnabled) {
                        // Main, rewarded configs enabled. Remove campaigns missing in new configs.
                        !newShared.contains(it.id)
                    } else {
                        // Main config enabled, rewarded config disabled. Remove campaigns missing in new main config.
                        !newMain.contains(it.id)
                    }
                }
            result.addAll(mainToRemove)
        } else {
            LanviTecModule.logFine("getCampaignsToRecycle: main config is disabled, remove old main config campaigns not existing in new rewarded config")
            val mainOld = oldConfig.mainConfig.campaigns.filterIsInstance<CacheableCampaign>()
            // Every old main campaign goes when new rewarded is disabled as well; otherwise only
            // the ones missing from new rewarded go.
            val mainToRemove = mainOld
                .filter {
                    // Main config disabled. Keep campaigns existing in rewarded config.
                    (!newConfig.rewardedConfig.isEnabled) || !newRewarded.contains(it.id)
                }
            result.addAll(mainToRemove)
        }

        // Remove old rewarded campaigns.
        if (!oldConfig.rewardedConfig.isEnabled) {
            LanviTecModule.logFine("getCampaignsToRecycle: old rewarded config was disabled, nothing to add to recycling")
        } else if (newConfig.rewardedConfig.isEnabled) {
            LanviTecModule.logFine("getCampaignsToRecycle: rewarded config is enabled, remove old campaigns not existing in new rewarded and main configs")
            val rewardedOld = oldConfig.rewardedConfig.campaigns.filterIsInstance<CacheableCampaign>()
            val rewardedToRemove = rewardedOld
                .filter {

                    if (newConfig.mainConfig.isEnabled) {
                        // Main, rewarded configs enabled. Remove campaigns missing in new configs.
                        !newShared.contains(it.id)
                    } else {
                        // Rewarded config enabled, main config disabled. Remove campaigns missing in it.
                        !newRewarded.contains(it.id)
                    }

                }
            result.addAll(rewardedToRemove)
        } else {
            LanviTecModule.logFine("getCampaignsToRecycle: rewarded config is disabled, remove old rewarded config campaigns not existing in new main config")
            val rewardedOld = oldConfig.rewardedConfig.campaigns.filterIsInstance<CacheableCampaign>()
            // Mirror of the main case, with the roles of the two buckets swapped.
            val rewardedToRemove = rewardedOld
                .filter {
                    // Rewarded config disabled. Keep campaigns existing in new main config.
                    (!newConfig.mainConfig.isEnabled) || !newMain.contains(it.id)
                }
            result.addAll(rewardedToRemove)
        }

        // A campaign listed in both old buckets may be added twice; distinctBy keeps one entry per
        // id.
        return result.distinctBy { it.id }
    }

    /**
     * Returns zero to two campaigns, rewarded first, each being the one its selector wants cached
     * for session.
     */
    private fun getCampaignsToCache(
        config: LanviTecConfig,
        session: Int
    ): List<CacheableCampaign> {

        // Apply config to caches
        applyConfig(config)

        val rewardedCampaign: CacheableCampaign? = rewardedCache.getCachedCampaign(session)
        val interstitialCampaign = interstitialCache.getCachedCampaign(session)

        return listOfNotNull(rewardedCampaign, interstitialCampaign)
    }

    /**
     * Non-cacheable campaigns pass without a lookup; cacheable ones must already be reported as
     * cached by the cache manager.
     */
    private fun isAvailable(campaign: Campaign?): Boolean = when (campaign) {
        null -> false
        is CacheableCampaign -> cacheManager.isCached(campaign)
        else -> true
    }

    private fun logConfigUpdated(it: LanviTecConfig) {
        LanviTecModule.logFine("Config updated: $it")
    }

    /**
     * Only the rewarded selector is checked.
     */
    override fun canShow(): Boolean {
        return getCampaign(true) != null
    }

    override fun getCampaign(rewarded: Boolean): Campaign? {
        val session: Int = sessionTracker.session.id
        val campaign = if (rewarded) {
            rewardedCache.getCampaign(session)
        } else {
            // The interstitial selector records this session as requested on every call. A second
            // call in the same session therefore returns null, even if this call failed the cache
            // check.
            interstitialCache.getCampaign(session)
        }

        /* Check if campaign exists on the disk. */
        return campaign.takeIf { isAvailable(it) }
    }

    /**
     * Marks the campaign in the selector that matches its rewarded flag, then caches again so the
     * next campaign is ready. The interstitial selector uses this mark to refuse further campaigns
     * this session.
     */
    override fun onShowRequested(campaign: Campaign) {
        LanviTecModule.logFine("Campaign was successfully requested to be shown")
        if (campaign.isRewarded) {
            rewardedCache.markRequested(campaign, sessionTracker.session.id)
        } else {
            interstitialCache.markRequested(campaign, sessionTracker.session.id)
        }
        cache2()
    }

    /**
     * Records the impression only and triggers no caching. For interstitials the count rises
     * toward the campaign's count limit.
     */
    override fun onImpression(campaign: Campaign) {
        LanviTecModule.logFine("Campaign was successfully impressed")
        if (campaign.isRewarded) {
            rewardedCache.markShown(campaign, sessionTracker.session.id)
        } else {
            interstitialCache.markShown(campaign, sessionTracker.session.id)
        }
    }
}
