/*
 * Builds an interstitial controller whose mediator never fills, so a cached ad can come only from
 * the real post-bid adapter factory. Every network config comes from AdsConfig.empty() except
 * unityPostBid, which holds a single price-to-placement entry. The wiring follows
 * InterstitialControllerTest, but attempts go through AttemptAnalyticsReporter into the same event
 * list as the other analytics. The test idles the main looper before and after reset(). It then
 * plays the ad's activity from setup to destroy, which drives the show and the close.
 */
package adsctl

import android.app.Activity
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.lorrafen.abtest.AbTestManager
import com.lorrafen.activity.ActivityTracker
import com.lorrafen.ads.AdCloseTimes
import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.analytics.properties.CommonEventProperties
import com.lorrafen.ads.analytics.properties.OrientationPropertyProvider
import com.lorrafen.ads.analytics.properties.PersonalizedAdsInfoProvider
import com.lorrafen.ads.auction.AdNetworkAuctionConfigImpl
import com.lorrafen.ads.bid.Bid
import com.lorrafen.ads.analytics.impression.ImpressionIdHolder
import com.lorrafen.ads.bid.BidManagerResult
import com.lorrafen.ads.bid.BidRequester
import com.lorrafen.ads.control.DefaultFeatureToggle
import com.lorrafen.ads.control.DefaultRetryDelayProvider
import com.lorrafen.ads.controller.interstitial.InterstitialCallbackRelay
import com.lorrafen.ads.controller.interstitial.InterstitialCallbackStates
import com.lorrafen.ads.controller.interstitial.InterstitialController
import com.lorrafen.ads.controller.interstitial.factory.InterstitialDependencies
import com.lorrafen.ads.controller.interstitial.logging.InterstitialLogger
import com.lorrafen.ads.controller.interstitial.tracking.DefaultInterstitialReporter
import com.lorrafen.ads.controller.interstitial.tracking.dependencies.DefaultInterstitialDependencies
import com.lorrafen.ads.controller.state.attempt.AttemptAnalyticsReporter
import com.lorrafen.ads.admob.AdMobProviderImpl
import com.lorrafen.ads.bidmachine.BidMachineAdapterImpl
import com.lorrafen.ads.config.AdsConfig
import com.lorrafen.ads.dalvavel.bidmachine.interstitial.BidMachineDalvaVelProvider
import com.lorrafen.ads.inneractive.InneractiveProviderImpl
import com.lorrafen.ads.inneractive.interstitial.InneractiveProvider
import com.lorrafen.ads.interstitial.dalvavel.InterstitialDalvaVelAdapterFactory
import com.lorrafen.ads.interstitial.dalvavel.InterstitialDalvaVelManagerImpl
import com.lorrafen.ads.mediator.admob.dalvavel.interstitial.AdMobDalvaVelProvider
import com.lorrafen.ads.mopub.interstitial.provider.ProviderDiImpl
import com.lorrafen.ads.unity.dalvavel.interstitial.UnityDalvaVelConfigProvider
import com.lorrafen.ads.controller.interstitial.config.GameDataConfigImpl
import com.lorrafen.ads.controller.interstitial.config.InterstitialConfigImpl
import com.lorrafen.ads.core.levelattempt.LevelAttemptStoreImpl
import com.lorrafen.ads.dalvavel.config.DalvaVelConfigImpl
import com.lorrafen.ads.mediation.InterstitialMediator
import com.lorrafen.ads.mopub.interstitial.InterstitialProviderResult
import com.lorrafen.ads.prebid.config.PreBidConfigImpl
import com.lorrafen.ads.settings.SharedPreferencesStorage
import com.lorrafen.ads.unity.config.UnityConfigImpl
import com.lorrafen.ads.unity.dalvavel.config.UnityDalvaVelConfigImpl
import com.lorrafen.ads.unity2.UnityWrapperImpl
import com.lorrafen.analytics.EventConsumer
import com.lorrafen.analytics.event.Event
import com.lorrafen.clock.TimeProvider
import com.lorrafen.consent.ConsentController
import com.lorrafen.net.ConnectivityMonitor
import com.lorrafen.r.t.metadata.ConnectionEventProvider
import com.lorrafen.waterfall.WaterfallEvent
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import rate.startCoreModules
import stubads.StubAd
import java.time.Duration
import java.util.TreeMap

/** Interstitial: with no mediator fill, the cache loop's post-bid auction over the program's interstitial adapters loads the Unity ad (stand-in; the other networks are off), and its show and close reach the game as state changes. */
@RunWith(RobolectricTestRunner::class)
class InterstitialPostBidTest {

    @Test
    fun cacheLoopLoadsFromThePostBidNetworkAndShowReportsTheStates() {
        val app = RuntimeEnvironment.getApplication()
        startCoreModules(app)
        AbTestManager.factory.create(app)
        goOnline(app)
        // The game activity; the ad's activity is found through the intents this activity started.
        val game = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val looper = shadowOf(Looper.getMainLooper())
        val events = mutableListOf<String>()
        val clock = object : TimeProvider { override val currentTime get() = System.currentTimeMillis() }
        val connectivity = ConnectivityMonitor.create(app)
        val storage = SharedPreferencesStorage(app)
        val common = CommonEventProperties(ConnectionEventProvider(connectivity), OrientationPropertyProvider(app.resources),
            PersonalizedAdsInfoProvider(ConsentController.init(app)))
        // A TreeMap keeps price keys sorted; its single key, 2.0, makes unity-inter the only
        // placement the post-bid config offers.
        val unityPostBid = UnityDalvaVelConfigImpl(true, TreeMap(mapOf(2.0 to "unity-inter")), AdNetworkAuctionConfigImpl(0.0, 1))
        val mediator = object : InterstitialMediator {
            override fun isInitialized() = true
            override fun observeInitialization() = Completable.complete()
            override fun isReady(adType: AdType) = true
            override fun observeInterstitialEvents() = Observable.never<WaterfallEvent>()
            // Always fails, so the mediator never supplies the cached ad.
            override fun loadInterstitial(activity: Activity, impressionId: ImpressionId, bid: Bid?) =
                Single.just<InterstitialProviderResult>(InterstitialProviderResult.Failure("No fill."))
        }
        // Same config as InterstitialControllerTest with level attempt 0, so the show is not held
        // back.
        val config = InterstitialConfigImpl(true, true, listOf(1000L), setOf("level_end"), 0, 0, false, GameDataConfigImpl(0, emptySet()),
            PreBidConfigImpl(false, 0f, emptyMap(), false, 0), DalvaVelConfigImpl(true, 5000, 0.0, 0.1))
        val analytics = object : EventConsumer { override fun consume(event: Event) { events += event.name } }
        // Shared by the provider DI and the reporter, so both write to the same storage, clock and
        // event list.
        val dependencies = DefaultInterstitialDependencies(storage, clock, analytics, common)
        val providerDi = ProviderDiImpl(connectivity, ActivityTracker.activityProvider, ActivityTracker.sessionTracker, ActivityTracker.visibilityTracker, dependencies)
        val unity = UnityWrapperImpl(app, UnityConfigImpl(true, unityPostBid, unityPostBid))
        // Supplies the adMobConfig, bidMachineConfig and inneractiveConfig values used below.
        val networks = AdsConfig.empty()
        // The real adapter set: each provider wraps one network wrapper, and the factory goes to
        // InterstitialDalvaVelManagerImpl below.
        val postBid = InterstitialDalvaVelAdapterFactory(providerDi, AdMobDalvaVelProvider(AdMobProviderImpl(app, networks.adMobConfig)),
            BidMachineDalvaVelProvider(BidMachineAdapterImpl(networks.bidMachineConfig, app)),
            InneractiveProvider(InneractiveProviderImpl(networks.inneractiveConfig, app)), UnityDalvaVelConfigProvider(unity))
        val preBid = object : BidRequester {
            override fun updateConfig(config: com.lorrafen.ads.prebid.config.PreBidConfig) {}
            override fun requestBid(impressionId: ImpressionId) = Single.just<BidManagerResult>(BidManagerResult.Fail("Disabled."))
        }
        // Same positional order as InterstitialControllerTest.controller(); the manager takes
        // config.dalvaVelConfig, and the reporter turns attempts into events.
        val controller = InterstitialController(InterstitialDependencies(
            DefaultFeatureToggle(serverEnabled = true, log = InterstitialLogger), ImpressionIdHolder(InterstitialLogger),
            DefaultRetryDelayProvider(config.retryStrategy, connectivity, ActivityTracker.visibilityTracker), config, mediator,
            InterstitialDalvaVelManagerImpl(postBid, config.dalvaVelConfig), DefaultInterstitialReporter(AttemptAnalyticsReporter(analytics), dependencies),
            object : AdCloseTimes { override val lastRewardedClosedAt = 0L; override val lastInterstitialClosedAt = 0L }, InterstitialCallbackRelay(), preBid, clock,
            ActivityTracker.visibilityTracker, ActivityTracker.activityProvider, connectivity, storage, LevelAttemptStoreImpl(storage)))
        // Subscribed before reset(), so states from the load, show and close are all recorded.
        val states = controller.observeState().test()
        // Runs main-looper tasks queued during setup before the load cycle starts.
        looper.idleFor(Duration.ofMillis(200))
        controller.reset()
        looper.idleFor(Duration.ofMillis(500))

        assertTrue(controller.isCached("level_end"))
        assertTrue(controller.requestLoad("level_end"))
        // The show started an activity from the game; building StubAd from that intent and calling
        // setup() brings it to resumed.
        val ad = Robolectric.buildActivity(StubAd::class.java, shadowOf(game).nextStartedActivity).setup()
        looper.idle()
        // Pausing, stopping and destroying the ad activity drives the close the controller
        // reports.
        ad.pause().stop().destroy()
        looper.idle()

        // Only SHOWN and CLOSED are kept, so other states do not affect the check; each must
        // appear once, SHOWN first.
        assertEquals(listOf(InterstitialCallbackStates.SHOWN, InterstitialCallbackStates.CLOSED),
            states.values().filter { it == InterstitialCallbackStates.SHOWN || it == InterstitialCallbackStates.CLOSED })
        // containsAll ignores order and extra events, unlike the exact list in
        // InterstitialControllerTest.
        assertTrue(events.containsAll(listOf("ad_interstitial_cached", "ad_interstitial_impression", "ad_interstitial_closed")))
    }
}
