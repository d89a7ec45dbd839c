/*
 * Builds the whole cross-promotion object graph from one Context and exposes it through
 * LanviTecApi. The companion creates the instance with the constructor, and every public member
 * forwards to the controller built at construction. One settings object, one network manager, one
 * request manager, one campaign event tracker and one error counter are created once and shared by
 * the cache, the campaign provider and the impression tracker.
 */
package lanvitec

import android.app.Activity
import android.content.Context
import app.analytics2.AnalyticsManager
import app.cache3.CacheErrorCounter
import app.consent.ConsentManager
import app.bratazo.LanviTecConfigRepository
import ads.lanvitec.LanviTecSettingsImpl
import advertising.AdIdProvider
import config.ConfigRepository
import lanvitec.campaign.LanviTecManager
import lanvitec.tracking.CampaignEventTracker
import lanvitec.tracking.ImpressionTracker
import singleton.SingletonHolder
import request.RequestManager
import network.NetworkManager
import nl.r_2
import cache.CampaignCacheManager
import lifecycle.BatteryAnalyticsHub

internal class LanviTec(context: Context) : LanviTecApi {

    /**
     * The two-argument form supplies the Context the constructor needs; the no-argument form
     * depends on whatever SingletonHolder.getInstance does without one.
     */
    companion object : SingletonHolder<LanviTec, Context>(::LanviTec) {

        fun get(): LanviTec = super.getInstance()

        fun get(arg: Context): LanviTec = super.getInstance(arg)
    }

    /**
     * The block runs once, while the instance is constructed, so each collaborator is created
     * before the later constructors that take it.
     */
    val controller: LanviTecController = kotlin.run {
        val lanviTecSettings = LanviTecSettingsImpl(context)

        val sessionTracker = BatteryAnalyticsHub.instance.sessionTracker
        val campaignTracker = CampaignEventTracker(lanviTecSettings, AnalyticsManager.instance, sessionTracker)

        val connectionManager = NetworkManager.instance.getInstance(context)
        val requestManager = RequestManager(context, connectionManager)
        // The error counter receives both the settings and the campaign tracker, and the same
        // counter is handed to both the cache manager and LanviTecManager.
        val errorCounter = CacheErrorCounter(lanviTecSettings, campaignTracker)
        val nortaBex = CampaignCacheManager(requestManager, context, errorCounter, connectionManager)
        val configRepository: LanviTecConfigRepository =
            LanviTecConfigRepository(ConfigRepository.factory.get())
        val campaignProvider =
            LanviTecManager(
                context,
                configRepository,
                nortaBex,
                lanviTecSettings,
                sessionTracker,
                errorCounter
            )
        // getAdId() is called only here, when the controller is built, and its result is passed to
        // the tracker.
        val impressionTracker =
            ImpressionTracker(campaignTracker, AdIdProvider.instance.get().getAdId(), requestManager)

        val applicationTracker = BatteryAnalyticsHub.instance.foregroundTracker
        val activityTracker = BatteryAnalyticsHub.instance.activityTracker
        val consentManager = ConsentManager.instance.get()

        LanviTecControllerImpl(
            impressionTracker,
            campaignTracker,
            applicationTracker,
            sessionTracker,
            activityTracker,
            connectionManager,
            campaignProvider,
            nortaBex,
            consentManager
        )
    }

    override val isAvailable: Boolean
        get() = controller.isAvailable

    override val nonRewardedEvents: r_2<Int>
        get() = controller.nonRewardedEvents

    override val rewardedEvents: r_2<Int>
        get() = controller.rewardedEvents

    /**
     * The only difference between the two show calls is the isRewarded flag, false here and true
     * in showRewarded.
     */
    override fun showCampaign(activity: Activity): Boolean = controller.show(activity, false)

    override fun showRewarded(activity: Activity): Boolean = controller.show(activity, true)
}
