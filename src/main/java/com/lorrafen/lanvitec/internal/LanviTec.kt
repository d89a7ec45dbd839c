/*
 * Builds the whole cross-promo object graph in the constructor and serves LanviTecApi by passing
 * each call to the one LanviTecManager held in manager. Shared collaborators (settings, logger,
 * connectivity monitor, request client, error counter) are created once and handed to several
 * consumers, so those consumers all hold the same instances. showRewarded and showInterstitial
 * differ only in the rewarded flag they pass to show.
 */
package com.lorrafen.lanvitec.internal

import android.app.Activity
import android.content.Context
import com.lorrafen.activity.ActivityTracker
import com.lorrafen.analytics.EventRegistry
import com.lorrafen.config.ConfigManager
import com.lorrafen.lanvitec.cache.NortaBexService
import com.lorrafen.lanvitec.cache.error.CacheErrorCounter
import com.lorrafen.lanvitec.config.LanviTecConfigSourceImpl
import com.lorrafen.lanvitec.events.AnalyticsLanviTecLogger
import com.lorrafen.lanvitec.events.ImpressionTracker
import com.lorrafen.lanvitec.CallbackRequester
import com.lorrafen.lanvitec.selection.CampaignManager
import com.lorrafen.lanvitec.settings.SharedPrefsPromoSettings
import com.lorrafen.identification.IdentificationProvider
import com.lorrafen.net.ConnectivityMonitor
import com.lorrafen.lanvitec.internal.Factory
import io.reactivex.Observable

/**
 * Wires the cross-promo graph once per instance and forwards every LanviTecApi call to the
 * single LanviTecController.
 */
internal class LanviTec(context: Context) : LanviTecApi {

    /**
     * Both create overloads go through the Factory base built with ::LanviTec.
     */
    companion object factory : Factory<LanviTec, Context>(::LanviTec) {
        /**
         * Delegates to the Factory base's get(), which was given ::LanviTec as its constructor
         * reference.
         */
        fun create(): LanviTec = super.get()
    }

    /**
     * Typed as LanviTecController, so the same object answers both the public API calls and the
     * campaign callbacks returned by getPresentationApi.
     */
    val manager: LanviTecController

    init {
        val promoSettings = SharedPrefsPromoSettings(context)
        val promoLogger = AnalyticsLanviTecLogger(
            promoSettings,
            EventRegistry.getInstance(),
            ActivityTracker.sessionTracker
        )
        val connectivityMonitor: ConnectivityMonitor = ConnectivityMonitor.create(context)

        // One request client is shared by the cache service and the impression tracker, so cache
        // requests and tracking calls go through the same instance.
        val cacheRequester = CallbackRequester(context, connectivityMonitor)
        // Shared by the cache service and CampaignManager, so both work with the same counter
        // instance.
        val cacheErrorCounter = CacheErrorCounter(promoSettings, promoLogger)
        val cacheManager = NortaBexService(
            cacheRequester,
            context,
            cacheErrorCounter,
            connectivityMonitor
        )

        val config = LanviTecConfigSourceImpl(ConfigManager.getInstance())

        val controllerManager = CampaignManager(
            context,
            config,
            cacheManager,
            promoSettings,
            ActivityTracker.sessionTracker,
            cacheErrorCounter
        )

        val tracker = ImpressionTracker(
            promoLogger,
            IdentificationProvider.getInstance().adInfoIdSingle,
            cacheRequester
        )

        // Built last because it needs the tracker, the campaign manager and the cache service
        // created above.
        manager = LanviTecManager(
            tracker,
            promoLogger,
            ActivityTracker.visibilityTracker,
            ActivityTracker.sessionTracker,
            ActivityTracker.activityProvider,
            connectivityMonitor,
            controllerManager,
            cacheManager
        )
    }

    fun getPresentationApi(): CampaignEventListener = manager

    override fun isAvailable(): Boolean {
        return manager.isAvailable
    }

    override fun impressionEvents(): Observable<Int> {
        return manager.impressionEvents
    }

    override fun showRewarded(activity: Activity): Boolean {
        return manager.show(activity, true)
    }

    override fun showInterstitial(activity: Activity): Boolean {
        return manager.show(activity, false)
    }

    override fun rewardEvents(): Observable<Int> {
        return manager.rewardEvents
    }
}
