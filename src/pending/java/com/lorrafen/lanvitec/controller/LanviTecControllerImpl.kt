/*
 * Coordinates cross-promotion campaigns of three kinds: banner, interstitial and native. The
 * factory methods take the next campaign info from the repository for that kind, keyed by the
 * current config version, and wrap it with a fresh tracker. showCampaign opens LanviTecActivity
 * for a campaign after several checks pass. It then marks that campaign shown and refills the pool
 * for its kind. The controller holds a single active-campaign slot that showCampaign fills and
 * onCampaignClosed clears, so a close must come before another show can succeed. After each close,
 * one campaign of each kind is prepared in the background.
 */
package com.lorrafen.lanvitec.controller

import android.app.Activity
import android.content.Intent
import androidx.annotation.Keep
import api.BannerFactory
import api.CampaignFactory
import api.CrossPromoController
import api.runCampaignCollector
import api.runCampaignExpiry
import banner.BannerCampaign
import banner.BannerCampaignImpl
import campaigninfo.BannerInfo
import campaigninfo.CampaignInfo
import campaigninfo.InterstitialInfo
import campaigninfo.NativeInfo
import campaigns.Campaign
import com.lorrafen.lanvitec.ui.LanviTecActivity
import concurrency.AppScope
import configuration.ConfigProvider
import interstitial.InterstitialCampaign
import interstitial.InterstitialCampaignImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import logging.CrossPromoLogger
import nativead.NativeCampaign
import nativead.NativeCampaignImpl
import navigation.CampaignIntentConfigurator
import network.ConnectivityChecker
import pool.AutoCloseManager
import pool.CampaignPool
import repository.BannerCampaignRepository
import repository.InterstitialCampaignRepository
import repository.NativeCampaignRepository
import session.SessionTracker
import sessionclock.SessionClockImpl
import settings.CampaignSettings
import state.ActiveState
import stats.Analytics
import time.Clock
import tracking.CampaignTracker
import utils.isBlocked

internal class LanviTecControllerImpl(
    private val interstitialCampaigns: InterstitialCampaignRepository,
    private val bannerCampaigns: BannerCampaignRepository,
    private val nativeCampaigns: NativeCampaignRepository,
    private val campaignSettings: CampaignSettings,
    private val clock: Clock,
    private val analytics: Analytics,
    private val sessionTracker: SessionTracker,
    @Keep private val autoCloseManager: AutoCloseManager,
    private val configProvider: ConfigProvider,
    private val connectivity: ConnectivityChecker
) : CrossPromoController, CampaignFactory, BannerFactory {

    /**
     * This is the one-at-a-time slot; while it is non-null, showCampaign refuses every request.
     */
    private var activeCampaign: Campaign? = null
    /**
     * Kept in step with activeCampaign: Active while the slot is held and Idle once it is cleared.
     */
    private val activeState = MutableStateFlow<ActiveState>(ActiveState.Idle)

    /**
     * There is one pool per campaign kind, each over its own repository, and a pool is refilled
     * only after a campaign of its kind is shown.
     */
    private val interstitialPool = CampaignPool(configProvider, analytics, interstitialCampaigns)
    private val bannerPool = CampaignPool(configProvider, analytics, bannerCampaigns)
    private val nativePool = CampaignPool(configProvider, analytics, nativeCampaigns)

    /**
     * The collector and expiry loops start as soon as the controller is built, running on the
     * Default dispatcher in the app-wide scope with this controller as their target.
     */
    init {
        AppScope.launch(Dispatchers.Default) { runCampaignCollector(this@LanviTecControllerImpl) }
        AppScope.launch(Dispatchers.Default) { runCampaignExpiry(this@LanviTecControllerImpl) }
        CrossPromoLogger.init()
    }

    /**
     * Returns null when the repository has nothing for the current config version. Otherwise the
     * request is recorded in analytics before the campaign is wrapped with its own tracker and a
     * reference back to this controller.
     */
    override fun createInterstitial(): InterstitialCampaign? {
        return interstitialCampaigns
            .getNext(getConfigVersion())
            ?.also { analytics.onCampaignRequested(it.id) }
            ?.let {
                InterstitialCampaignImpl(
                    it,
                    CampaignTracker(it, clock, SessionClockImpl),
                    clock,
                    this
                )
            }
    }

    /**
     * Works the same way as createInterstitial, but for the native repository.
     */
    override fun createNative(): NativeCampaign? {
        return nativeCampaigns
            .getNext(getConfigVersion())
            ?.also { analytics.onCampaignRequested(it.id) }
            ?.let {
                NativeCampaignImpl(
                    it,
                    CampaignTracker(it, clock, SessionClockImpl),
                    clock,
                    this
                )
            }
    }

    /**
     * The checks run in order: config enabled, network, activity not blocked, and no active
     * campaign. The first one to fail returns false with no side effects.
     */
    override fun showCampaign(activity: Activity, campaign: Campaign): Boolean {
        CrossPromoLogger.init()

        if (!configProvider.isEnabled()) return false
        // Native campaigns skip the network check and can be shown offline; every other kind needs
        // connectivity.
        if (!connectivity.isNetworkAvailable() && campaign !is NativeCampaign) return false
        if (activity.isBlocked()) return false
        if (activeCampaign != null) return false

        // The slot is claimed before the activity starts, so a second call that arrives meanwhile
        // is refused by the check above.
        activeCampaign = campaign
        activeState.value = ActiveState.Active(campaign)

        val info = campaign.campaignInfo

        val intent = Intent(activity, LanviTecActivity::class.java)
        // Writes the campaign info into the intent, so LanviTecActivity knows what to display.
        CampaignIntentConfigurator(info).invoke(intent)
        activity.startActivity(intent, null)

        // The shown mark and the refill go only to the repository and pool that match the info
        // type.
        when (info) {
            is BannerInfo -> {
                bannerCampaigns.markShown(info, getConfigVersion())
                bannerPool.refill()
            }
            is InterstitialInfo -> {
                interstitialCampaigns.markShown(info, getConfigVersion())
                interstitialPool.refill()
            }
            is NativeInfo -> {
                nativeCampaigns.markShown(info, getConfigVersion())
                nativePool.refill()
            }
        }

        return true
    }

    /**
     * Works the same way as createInterstitial, but for the banner repository.
     */
    override fun createBanner(): BannerCampaign? {
        return bannerCampaigns
            .getNext(getConfigVersion())
            ?.also { analytics.onCampaignRequested(it.id) }
            ?.let {
                BannerCampaignImpl(
                    it,
                    CampaignTracker(it, clock, SessionClockImpl),
                    clock,
                    this
                )
            }
    }

    /**
     * The slot is released first, so a new campaign can be shown right away. The close is then
     * reported and the preload is started.
     */
    override fun onCampaignClosed(campaignInfo: CampaignInfo) {
        activeCampaign = null
        activeState.value = ActiveState.Idle

        analytics.onCampaignClosed(campaignInfo.id)
        cacheNextCampaigns()
    }

    /**
     * Runs off the caller's thread. listOfNotNull drops any kind whose prepare returned null, so
     * with only a banner ready the analytics call receives a single-item list.
     */
    private fun cacheNextCampaigns() {
        AppScope.launch(Dispatchers.Default) {
            val cachePreloadedCampaigns = listOfNotNull(
                bannerCampaigns.prepare(getConfigVersion()),
                interstitialCampaigns.prepare(getConfigVersion()),
                nativeCampaigns.prepare(getConfigVersion()),
            )

            analytics.onCampaignsCached(
                cachePreloadedCampaigns
            )
        }
    }

    /**
     * The version is read fresh on every call, so each repository lookup uses whatever config is
     * current at that moment.
     */
    private fun getConfigVersion(): Int {
        return configProvider.getConfig().version
    }

    override fun observeState(): Flow<ActiveState> {
        throw NullPointerException()
    }

}
