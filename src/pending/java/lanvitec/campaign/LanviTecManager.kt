/*
 * Coordinates campaign selection and caching across two stores, main and rewarded, which are built
 * from the same context, settings and cache error policy. Config changes from the provider are
 * handled as old and new pairs. Campaigns that the new config drops are recycled from the cache
 * and their error counts are cleared. Then the new sections go to the policy and both stores, and
 * a caching pass runs. Caching also runs when a session starts and after each show request. Public
 * calls pick one store by the rewarded flag and use the tracker's current session id.
 */
package lanvitec.campaign

import android.content.Context
import cache.CampaignCacheManager
import com.lorrafen.lanvitec.model.Campaign
import logging.CrossPromoLog
import model.CacheableCampaign
import model.CampaignConfig
import nl.Completable
import nl.Observable
import app.cache3.CacheErrorPolicy
import app.bratazo.LanviTecConfigProvider
import ql.CompositeDisposable
import session.SessionTracker
import ads.lanvitec.LanviTecSettings

internal class LanviTecManager(
    context: Context,
    private val configManager: LanviTecConfigProvider,
    private val cacheManager: CampaignCacheManager,
    settings: LanviTecSettings,
    private val sessionTracker: SessionTracker,
    private val cacheErrorCountSkipManager: CacheErrorPolicy
) : LanviTecApi {

    /**
     * Both stores share one policy instance, so clearing error counts here affects the skip checks
     * in both.
     */
    private val mainStorage: CampaignStorage = MainCampaignStorage(context, settings, cacheErrorCountSkipManager)
    private val rewardedStorage: CampaignStorage = RewardedCampaignStorage(context, settings, cacheErrorCountSkipManager)
    private var disposables = CompositeDisposable()

    init {
        // Pairs every config with the one emitted before it.
        disposables.c(
            Observable.P0(
                configManager.getConfigObservable().w(),
                configManager.getConfigObservable().w().s0(1L),
                { oldConfig: CampaignConfig, newConfig: CampaignConfig -> oldConfig to newConfig }
            )
                .N { (oldConfig, newConfig) ->
                    CrossPromoLog.logger.info("Applying new config was requested")
                    // Recycling is judged against the config being replaced, not against the
                    // sections the stores currently hold.
                    applyConfigChange(oldConfig, newConfig)
                        .m {
                            CrossPromoLog.logger.info("Config updated: $newConfig")
                        }
                }
                .n {
                    CrossPromoLog.logger.error("Error on configUpdate", it)
                }
                .x()
        )

        disposables.c(
            sessionTracker.getSessionObservable()
                .J { it.getStateObservable() }
                // 101 is the session state that marks a started session.
                .G { it == 101 }
                .i0(om.a_2.c())
                .C {
                    CrossPromoLog.logger.info("New session started")
                    // The caching pass reads the provider's current config and the tracker's
                    // current session itself; it does not use values carried by this stream.
                    cacheCampaigns()
                }
                .v0()
        )
    }

    /**
     * Builds the work for one change. Recycling uses the old and new configs, and the block after
     * it applies newConfig and caches. cacheCampaigns reapplies the provider's current config, so
     * the stores end up with that config even if it differs from newConfig.
     */
    private fun applyConfigChange(oldConfig: CampaignConfig, newConfig: CampaignConfig): Completable {
        return recycleCacheCompletable(oldConfig, newConfig)
            .m {
                applyConfig(newConfig)
                cacheCampaigns()
            }
    }

    /**
     * The policy is updated first, then each store gets its own section. This runs on every config
     * change and again before every caching pass.
     */
    private fun applyConfig(config: CampaignConfig) {
        cacheErrorCountSkipManager.updateConfig(config)
        mainStorage.setConfig(config.getMain())
        rewardedStorage.setConfig(config.getRewarded())
    }

    /**
     * The work sits in the action passed to fromAction. An empty recycle list returns early,
     * leaving error counts and the cache untouched.
     */
    private fun recycleCacheCompletable(oldConfig: CampaignConfig, newConfig: CampaignConfig): Completable {
        return Completable.fromAction {
            CrossPromoLog.logger.info("Recycling campaigns cache requested")

            val campaignsToRemove = getCampaignsToRecycle(oldConfig, newConfig)
            if (campaignsToRemove.isEmpty()) {
                CrossPromoLog.logger.info("Campaigns to recycle list is empty, skip recycling cache")
                return@fromAction
            }

            // Error counts are cleared for exactly the campaigns being recycled, before the cache
            // manager recycles them.
            cacheErrorCountSkipManager.clearErrorCounts(campaignsToRemove)
            cacheManager.recycle(campaignsToRemove)
        }
    }

    /**
     * Called from three places: each config change, each session start and each show request. Each
     * store offers at most one campaign, and the cache manager is called only when at least one is
     * offered.
     */
    private fun cacheCampaigns() {
        CrossPromoLog.logger.info("Caching campaigns was requested")

        // getCampaignsToCache also pushes this config into both stores, so their sections follow
        // the provider here even without a change event.
        val campaignsToCache = getCampaignsToCache(
            configManager.getConfig(),
            sessionTracker.getSession().id
        )

        if (campaignsToCache.isEmpty()) {
            CrossPromoLog.logger.info("Campaigns to cache list is empty, skip caching")
            return
        }

        cacheManager.cache(campaignsToCache)
    }

    /**
     * Works through each old section in turn. A section that was disabled contributes nothing.
     * Otherwise an old cacheable campaign is kept if its id appears in any enabled section of the
     * new config, and recycled if not. Example: old main is enabled with ids 1 and 2, new main is
     * disabled, and new rewarded is enabled with id 2. Only campaign 1 is recycled.
     */
    private fun getCampaignsToRecycle(oldConfig: CampaignConfig, newConfig: CampaignConfig): List<CacheableCampaign> {
        val campaignsToRemove: MutableList<CacheableCampaign> = mutableListOf()

        val newMainCampaignIdList = newConfig.getMain().campaigns.map { it.id }
        val newRewardedCampaignIdList = newConfig.getRewarded().campaigns.map { it.id }

        val newMainAndRewardedCampaignIds = (newMainCampaignIdList + newRewardedCampaignIdList).distinct()

        if (!oldConfig.getMain().isEnabled) {
            CrossPromoLog.logger.info("getCampaignsToRecycle: old main config was disabled, nothing to add to recycling")
        } else if (newConfig.getMain().isEnabled) {
            CrossPromoLog.logger.info("getCampaignsToRecycle: main config is enabled, remove old campaign not existing in new main and rewarded configs")
            // Only CacheableCampaign entries pass this filter, so non-cacheable campaigns are
            // never recycled.
            val listToRemove = oldConfig.getMain().campaigns
                .filterIsInstance<CacheableCampaign>()
                .filterNot {
                    if (newConfig.getRewarded().isEnabled) {
                        newMainAndRewardedCampaignIds.contains(it.id)
                    } else {
                        newMainCampaignIdList.contains(it.id)
                    }
                }
            campaignsToRemove.addAll(listToRemove)
        } else {
            CrossPromoLog.logger.info("getCampaignsToRecycle: main config is disabled, remove old main config campaigns not existing in new rewarded config")
            val listToRemove = oldConfig.getMain().campaigns
                .filterIsInstance<CacheableCampaign>()
                .filterNot {
                    newConfig.getRewarded().isEnabled && newRewardedCampaignIdList.contains(it.id)
                }
            campaignsToRemove.addAll(listToRemove)
        }

        if (!oldConfig.getRewarded().isEnabled) {
            CrossPromoLog.logger.info("getCampaignsToRecycle: old rewarded config was disabled, nothing to add to recycling")
        } else if (newConfig.getRewarded().isEnabled) {
            CrossPromoLog.logger.info("getCampaignsToRecycle: rewarded config is enabled, remove old campaigns not existing in new rewarded and main configs")
            val listToRemove = oldConfig.getRewarded().campaigns
                .filterIsInstance<CacheableCampaign>()
                .filterNot {
                    if (newConfig.getMain().isEnabled) {
                        newMainAndRewardedCampaignIds.contains(it.id)
                    } else {
                        newRewardedCampaignIdList.contains(it.id)
                    }
                }
            campaignsToRemove.addAll(listToRemove)
        } else {
            CrossPromoLog.logger.info("getCampaignsToRecycle: rewarded config is disabled, remove old rewarded config campaigns not existing in new main config")
            val listToRemove = oldConfig.getRewarded().campaigns
                .filterIsInstance<CacheableCampaign>()
                .filterNot {
                    newConfig.getMain().isEnabled && newMainCampaignIdList.contains(it.id)
                }
            campaignsToRemove.addAll(listToRemove)
        }

        // A campaign found in both old sections is added twice above. This keeps the first
        // occurrence of each id and preserves order.
        val result = mutableListOf<CacheableCampaign>()
        val existIds = mutableSetOf<Int>()

        for (campaign in campaignsToRemove) {
            if (existIds.add(campaign.id)) {
                result.add(campaign)
            }
        }

        return result
    }

    /**
     * Rewarded comes before main. Nulls are dropped, so the list holds zero, one or two campaigns.
     */
    private fun getCampaignsToCache(config: CampaignConfig, sessionId: Int): List<CacheableCampaign> {
        // Applying here makes the stores choose from the config passed in, not from the section
        // they last received.
        applyConfig(config)
        return listOfNotNull(
            rewardedStorage.getCampaignToCache(sessionId),
            mainStorage.getCampaignToCache(sessionId),
        )
    }

    /**
     * Because of this check, getCampaign never returns a cacheable campaign that the cache manager
     * does not report as cached. A non-cacheable campaign only needs to be non-null.
     */
    private fun isCampaignAvailable(campaign: Campaign?): Boolean {
        return campaign != null && if (campaign is CacheableCampaign) {
            cacheManager.isCached(campaign)
        } else {
            true
        }
    }

    /**
     * Runs the same lookup as getCampaign(true), including any bookkeeping the rewarded store does
     * during that lookup.
     */
    override fun hasRewardedCampaign(): Boolean {
        return getCampaign(true) != null
    }

    /**
     * The campaign's own rewarded flag picks the store, not the store it came from.
     */
    override fun onCampaignImpressed(campaign: Campaign) {
        CrossPromoLog.logger.info("Campaign was successfully impressed")
        if (campaign.isRewarded) {
            rewardedStorage.recordShow(campaign, sessionTracker.getSession().id)
        } else {
            mainStorage.recordShow(campaign, sessionTracker.getSession().id)
        }
    }

    /**
     * For the main store, this call itself marks the session as requested. A second main lookup in
     * the same session therefore returns null, even if the first call returned a campaign that was
     * not yet cached.
     */
    override fun getCampaign(isRewarded: Boolean): Campaign? {
        val campaign = if (isRewarded) {
            rewardedStorage.getCampaign(sessionTracker.getSession().id)
        } else {
            mainStorage.getCampaign(sessionTracker.getSession().id)
        }

        return if (isCampaignAvailable(campaign)) {
            campaign
        } else {
            null
        }
    }

    /**
     * After recording, a caching pass runs with the provider's current config and the current
     * session.
     */
    override fun onCampaignShowRequested(campaign: Campaign) {
        CrossPromoLog.logger.info("Campaign was successfully requested to be shown")
        if (campaign.isRewarded) {
            rewardedStorage.recordRequest(campaign, sessionTracker.getSession().id)
        } else {
            mainStorage.recordRequest(campaign, sessionTracker.getSession().id)
        }

        cacheCampaigns()
    }
}
