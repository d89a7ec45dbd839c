/*
 * Wires a RewardedAdController with a mediator that never fills, the real rewarded post-bid
 * adapters and a fake cross-promo API. Two paths are checked: a post-bid ad that loads, shows and
 * finishes, and, when the post-bid config has no placements, the promo shown in its place.
 * controller() rebuilds everything for each test and stores the game activity. The tests subscribe
 * to stateObservable2 before resume() and idle the main looper so loading finishes before show().
 * The test pushes the promo's reward events through promoEvents.
 */
package adsctl

import android.app.Activity
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.lorrafen.abtest.AbTestManager
import com.lorrafen.activity.ActivityTracker
import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.analytics.impression.ImpressionIdHolder
import com.lorrafen.ads.analytics.properties.CommonEventProperties
import com.lorrafen.ads.analytics.properties.OrientationPropertyProvider
import com.lorrafen.ads.analytics.properties.PersonalizedAdsInfoProvider
import com.lorrafen.ads.auction.AdNetworkAuctionConfigImpl
import com.lorrafen.ads.bid.Bid
import com.lorrafen.ads.bid.BidManagerResult
import com.lorrafen.ads.bid.BidRequester
import com.lorrafen.ads.control.DefaultFeatureToggle
import com.lorrafen.ads.control.DefaultRetryDelayProvider
import com.lorrafen.ads.controller.rewarded.RewardedAdController
import com.lorrafen.ads.controller.rewarded.RewardedStateRouter
import com.lorrafen.ads.controller.rewarded.analytics.RewardedAttemptReporter
import com.lorrafen.ads.controller.rewarded.analytics.di.RewardedDependenciesImpl
import com.lorrafen.ads.controller.rewarded.config.RewardedConfigImpl
import com.lorrafen.ads.controller.rewarded.di.RewardedComponents
import com.lorrafen.ads.controller.rewarded.log.RewardedLogTag
import com.lorrafen.ads.controller.state.attempt.AttemptAnalyticsReporter
import com.lorrafen.ads.admob.AdMobProviderImpl
import com.lorrafen.ads.admob.dalvavel.rewarded.AdMobRewardedDi
import com.lorrafen.ads.bidmachine.BidMachineAdapterImpl
import com.lorrafen.ads.bidmachine.rewarded.BidMachineDalvaVelProvider
import com.lorrafen.ads.config.AdsConfig
import com.lorrafen.ads.dalvavel.config.DalvaVelConfigImpl
import com.lorrafen.ads.lanvitec.LanviTecAdapter
import com.lorrafen.ads.lanvitec.di.RewardedProviderHolder
import com.lorrafen.ads.lanvitec.rewarded.RewardedProviderImpl
import com.lorrafen.ads.lanvitec.rewarded.di.LanviTecDependencies
import com.lorrafen.ads.mediation.RewardedMediator
import com.lorrafen.ads.mopub.rewarded.RewardedProviderResult
import com.lorrafen.ads.prebid.config.PreBidConfigImpl
import com.lorrafen.ads.rewarded.dalvavel.DalvaVelAdapters
import com.lorrafen.ads.rewarded.dalvavel.RewardedDalvaVelController
import com.lorrafen.ads.rewarded.di.RewardedAppDi
import com.lorrafen.ads.settings.SharedPreferencesStorage
import com.lorrafen.ads.unity.config.UnityConfigImpl
import com.lorrafen.ads.unity.dalvavel.config.UnityDalvaVelConfigImpl
import com.lorrafen.ads.unity.rewarded.UnityDalvaVelProvider
import com.lorrafen.ads.unity2.UnityWrapperImpl
import com.lorrafen.analytics.EventConsumer
import com.lorrafen.analytics.event.Event
import com.lorrafen.clock.TimeProvider
import com.lorrafen.consent.ConsentController
import com.lorrafen.lanvitec.internal.LanviTecApi
import com.lorrafen.net.ConnectivityMonitor
import com.lorrafen.r.t.metadata.ConnectionEventProvider
import com.lorrafen.waterfall.WaterfallEvent
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import rate.startCoreModules
import stubads.StubAd
import java.time.Duration
import java.util.TreeMap

/** Rewarded: when the mediator has no fill, the post-bid auction over the program's rewarded adapters loads the Unity (stand-in) ad and its completion is reported as the reward; with no network fill at all the LanviTec promo is shown in its place. */
@RunWith(RobolectricTestRunner::class)
class RewardedControllerTest {

    private val events = mutableListOf<String>()
    /**
     * Returned by promo.rewardEvents(); the second test emits values on it after show().
     */
    private val promoEvents = PublishSubject.create<Int>()
    /**
     * Shadow of the main looper, idled both in controller() and in the tests.
     */
    private val looper = shadowOf(Looper.getMainLooper())
    /**
     * Assigned by controller(), so each test must call controller() before using it.
     */
    private lateinit var game: ActivityController<FragmentActivity>

    /** The cross-promo module with one rewarded campaign cached. */
    private val promo = object : LanviTecApi {
        override fun isAvailable() = true
        override fun impressionEvents(): Observable<Int> = Observable.never()
        // showRewarded always succeeds and showInterstitial always fails, so only the rewarded
        // path can use the promo.
        override fun showRewarded(activity: Activity) = true
        override fun showInterstitial(activity: Activity) = false
        override fun rewardEvents(): Observable<Int> = promoEvents
    }

    /**
     * unityPlacements is the post-bid price-to-placement map; an empty map leaves no placement,
     * which is how the second test gets no network fill.
     */
    private fun controller(unityPlacements: Map<Double, String>): RewardedAdController {
        val app = RuntimeEnvironment.getApplication()
        startCoreModules(app)
        AbTestManager.factory.create(app)
        goOnline(app)
        game = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val clock = object : TimeProvider { override val currentTime get() = System.currentTimeMillis() }
        val connectivity = ConnectivityMonitor.create(app)
        val analytics = object : EventConsumer { override fun consume(event: Event) { events += event.name } }
        val common = CommonEventProperties(ConnectionEventProvider(connectivity), OrientationPropertyProvider(app.resources),
            PersonalizedAdsInfoProvider(ConsentController.init(app)))
        // Shared by the provider DI and the attempt reporter, so both record into events.
        val dependencies = RewardedDependenciesImpl(SharedPreferencesStorage(app), clock, analytics, common)
        val providerDi = RewardedAppDi(connectivity, ActivityTracker.activityProvider, ActivityTracker.sessionTracker, ActivityTracker.visibilityTracker, dependencies)
        val unityConfig = UnityDalvaVelConfigImpl(true, TreeMap(unityPlacements), AdNetworkAuctionConfigImpl(0.0, 1))
        val unity = UnityWrapperImpl(app, UnityConfigImpl(true, unityConfig, unityConfig))
        val networks = AdsConfig.empty()
        // The real adapter set over empty network configs, except the unity wrapper built above.
        val postBid = DalvaVelAdapters(providerDi, AdMobRewardedDi(AdMobProviderImpl(app, networks.adMobConfig)),
            BidMachineDalvaVelProvider(BidMachineAdapterImpl(networks.bidMachineConfig, app)), UnityDalvaVelProvider(unity))
        val dalvaVelConfig = DalvaVelConfigImpl(true, 5000, 0.0, 0.1)
        val mediator = object : RewardedMediator {
            override fun isInitialized() = true
            override fun observeInitialization() = Completable.complete()
            override fun isReady(adType: AdType) = true
            override fun observeRewardedEvents() = Observable.never<WaterfallEvent>()
            // Always fails, so only post-bid or the promo can provide an ad.
            override fun loadRewarded(activity: Activity, impressionId: ImpressionId, bid: Bid?) =
                Single.just<RewardedProviderResult>(RewardedProviderResult.Fail("No fill."))
        }
        val preBid = object : BidRequester {
            override fun updateConfig(config: com.lorrafen.ads.prebid.config.PreBidConfig) {}
            override fun requestBid(impressionId: ImpressionId) = Single.just<BidManagerResult>(BidManagerResult.Fail("Disabled."))
        }
        // bonus is the only placement, and it is the one isReady and show use below.
        val config = RewardedConfigImpl(true, false, listOf(1000L), setOf("bonus"), false, PreBidConfigImpl(false, 0f, emptyMap(), false, 0), dalvaVelConfig)
        // Runs setup tasks queued on the main looper before the controller is built.
        looper.idleFor(Duration.ofMillis(200))
        // LanviTecAdapter receives the promo API; that is what the second test falls back to.
        return RewardedAdController(RewardedComponents(
            DefaultFeatureToggle(serverEnabled = true, log = RewardedLogTag), ImpressionIdHolder(RewardedLogTag),
            DefaultRetryDelayProvider(config.retryStrategy, connectivity, ActivityTracker.visibilityTracker), config, mediator,
            RewardedDalvaVelController(postBid, dalvaVelConfig),
            LanviTecAdapter(RewardedProviderHolder(RewardedProviderImpl(LanviTecDependencies(promo, providerDi)))),
            RewardedAttemptReporter(AttemptAnalyticsReporter(analytics), dependencies), RewardedStateRouter(), preBid,
            connectivity, clock, ActivityTracker.activityProvider, ActivityTracker.visibilityTracker))
    }

    @Test
    fun postBidAdLoadsWhenTheMediatorHasNoFillAndItsCompletionIsTheReward() {
        val controller = controller(mapOf(2.0 to "unity-rewarded"))
        // Subscribed before resume(), so states from the load, show and close are all captured.
        val states = controller.stateObservable2.test()
        // resume() starts loading; 500 ms lets the failed mediator call and the post-bid auction
        // finish.
        controller.resume()
        looper.idleFor(Duration.ofMillis(500))

        assertTrue(controller.isReady("bonus"))
        assertTrue(controller.show("bonus"))
        // show() started an activity from the game; building StubAd from that intent plays it to
        // resumed, and destroying it drives the close.
        val ad = Robolectric.buildActivity(StubAd::class.java, shadowOf(game.get()).nextStartedActivity).setup()
        looper.idle()
        ad.pause().stop().destroy()
        looper.idle()

        // Only 2 and 4 are kept, and each must appear once in that order.
        assertEquals(listOf(2, 4), states.values().filter { it == 2 || it == 4 })
        // containsAll ignores order and extra events.
        assertTrue(events.containsAll(listOf("ad_rewarded_cached", "ad_rewarded_impression", "ad_rewarded_finished")))
    }

    @Test
    fun promoIsShownWhenNoNetworkFills() {
        val controller = controller(emptyMap())
        val states = controller.stateObservable2.test()
        controller.resume()
        looper.idleFor(Duration.ofMillis(500))

        // The network load fails, yet show() below still succeeds through the promo.
        assertTrue(events.contains("ad_rewarded_failed"))
        assertTrue(controller.show("bonus"))
        // Three reward events in this order; the assertion below checks the states the controller
        // emits for them.
        promoEvents.onNext(101)
        promoEvents.onNext(103)
        promoEvents.onNext(102)
        looper.idle()

        // Every state from 2 to 5 is kept, and the promo path must give exactly 2, 4, 5.
        assertEquals(listOf(2, 4, 5), states.values().filter { it in 2..5 })
        // The promo fill is reported with its own cached event.
        assertTrue(events.contains("ad_rewarded_cached_lanvitec"))
    }
}
