/*
 * Drives an InterstitialController through one load-and-show cycle with fake inputs, all built by
 * controller(), which makes a fresh controller for each test. The fake mediator always returns an
 * ad worth 1.0. Pre-bid always fails. The post-bid adapter returns an ad priced at its floor plus
 * 0.5. Both ads are NetworkAd instances, and the assertions inspect their state subjects.
 * AttemptData reports go into attempts and event names into events. The tests idle Robolectric's
 * main looper after reset() and after the level_end request, so the controller's queued work runs
 * before anything is asserted.
 */
package adsctl

import android.app.Activity
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.lorrafen.abtest.AbTestManager
import com.lorrafen.activity.ActivityTracker
import com.lorrafen.ads.AdCloseTimes
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.AdImpression
import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.analytics.impression.ImpressionIdHolder
import com.lorrafen.ads.analytics.properties.CommonEventProperties
import com.lorrafen.ads.analytics.properties.OrientationPropertyProvider
import com.lorrafen.ads.analytics.properties.PersonalizedAdsInfoProvider
import com.lorrafen.ads.bid.Bid
import com.lorrafen.ads.bid.BidManagerResult
import com.lorrafen.ads.bid.BidRequester
import com.lorrafen.ads.control.DefaultFeatureToggle
import com.lorrafen.ads.control.DefaultRetryDelayProvider
import com.lorrafen.ads.controller.interstitial.Interstitial
import com.lorrafen.ads.controller.interstitial.InterstitialCallbackRelay
import com.lorrafen.ads.controller.interstitial.InterstitialCallbackStates
import com.lorrafen.ads.controller.interstitial.InterstitialController
import com.lorrafen.ads.controller.interstitial.config.GameDataConfigImpl
import com.lorrafen.ads.controller.interstitial.config.InterstitialConfigImpl
import com.lorrafen.ads.controller.interstitial.factory.InterstitialDependencies
import com.lorrafen.ads.controller.interstitial.logging.InterstitialLogger
import com.lorrafen.ads.controller.interstitial.tracking.DefaultInterstitialReporter
import com.lorrafen.ads.controller.interstitial.tracking.dependencies.DefaultInterstitialDependencies
import com.lorrafen.ads.controller.state.attempt.AttemptListener
import com.lorrafen.ads.core.levelattempt.LevelAttemptStoreImpl
import com.lorrafen.ads.dalvavel.AdapterFactory
import com.lorrafen.ads.dalvavel.DalvaVelAdapter
import com.lorrafen.ads.dalvavel.DalvaVelResult
import com.lorrafen.ads.dalvavel.config.DalvaVelConfigImpl
import com.lorrafen.ads.interstitial.dalvavel.InterstitialDalvaVelManagerImpl
import com.lorrafen.ads.interstitial.dalvavel.InterstitialDalvaVelParams
import com.lorrafen.ads.mediation.InterstitialMediator
import com.lorrafen.ads.mediation.stubs.AttemptData
import com.lorrafen.ads.mopub.interstitial.InterstitialProviderResult
import com.lorrafen.ads.prebid.config.PreBidConfigImpl
import com.lorrafen.ads.settings.SharedPreferencesStorage
import com.lorrafen.analytics.EventConsumer
import com.lorrafen.analytics.event.Event
import com.lorrafen.clock.TimeProvider
import com.lorrafen.consent.ConsentController
import com.lorrafen.net.ConnectivityMonitor
import com.lorrafen.r.t.metadata.ConnectionEventProvider
import com.lorrafen.rx.Some
import com.lorrafen.waterfall.WaterfallEvent
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import rate.startCoreModules
import java.time.Duration

/** Interstitial: one load cycle runs pre-bid, mediation and post-bid, keeps the better post-bid ad and shows it; the level-attempt rule holds back the first show. */
@RunWith(RobolectricTestRunner::class)
class InterstitialControllerTest {

    /**
     * Real wall-clock time feeds both the ad impressions and the controller dependencies; no test
     * asserts a time value, so it need not be controlled.
     */
    private val clock = object : TimeProvider { override val currentTime get() = System.currentTimeMillis() }

    /** A network's loaded interstitial (the part an ad SDK wrapper plays). */
    private inner class NetworkAd(network: AdNetwork, revenue: Double, id: ImpressionId) : Interstitial {
        /**
         * Starts at 0. show() pushes 2 then 3, and destroy() pushes 7. isActive() is true only
         * while the latest value lies in 2..5, so an ad counts as active after show and not before
         * show or after destroy.
         */
        val state = BehaviorSubject.createDefault(0)
        /**
         * Revenue is the price given to the constructor, which lets the test tell the post-bid ad
         * (1.5) from the mediator ad (1.0).
         */
        override val impressionData = AdImpression(AdType.INTERSTITIAL, id, revenue, null, clock.currentTime, 0, network, "unit")
        override fun isActive() = state.value in 2..5
        /**
         * Always reports success and emits both values in order, so observers of observeState()
         * see each step.
         */
        override fun show(placement: String, activity: Activity) = true.also { state.onNext(2); state.onNext(3) }
        override fun observeState(): Observable<Int> = state
        override fun destroy() = state.onNext(7)
    }

    /**
     * Both are assigned as a side effect when the fakes create their ads, so the assertions reach
     * the exact instances the controller received; reading one before a load throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mediatorAd: NetworkAd
    private lateinit var postBidAd: NetworkAd
    /**
     * Each AttemptData the reporter forwards; the first test expects exactly one.
     */
    private val attempts = mutableListOf<AttemptData>()
    /**
     * Event names only, kept in the order consumed, so the first test can compare the whole
     * sequence.
     */
    private val events = mutableListOf<String>()

    /**
     * levelAttempt is passed to GameDataConfigImpl as the level-attempt rule. Core modules, the
     * A/B manager and an online network are set up first, before any dependency that might read
     * them is created.
     */
    private fun controller(levelAttempt: Int): InterstitialController {
        val app = RuntimeEnvironment.getApplication()
        startCoreModules(app)
        AbTestManager.factory.create(app)
        goOnline(app)
        // Creates and resumes an activity, so a current activity exists when the controller loads
        // and shows.
        Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val connectivity = ConnectivityMonitor.create(app)
        val storage = SharedPreferencesStorage(app)
        val analytics = object : EventConsumer { override fun consume(event: Event) { events += event.name } }
        val common = CommonEventProperties(ConnectionEventProvider(connectivity), OrientationPropertyProvider(app.resources),
            PersonalizedAdsInfoProvider(ConsentController.init(app)))
        val mediator = object : InterstitialMediator {
            override fun isInitialized() = true
            override fun observeInitialization() = Completable.complete()
            override fun isReady(adType: AdType) = true
            override fun observeInterstitialEvents() = Observable.never<WaterfallEvent>()
            // Always succeeds with a 1.0 ad carrying the requested impression id and ignores bid,
            // which is always null here because pre-bid fails.
            override fun loadInterstitial(activity: Activity, impressionId: ImpressionId, bid: Bid?) =
                Single.just<InterstitialProviderResult>(InterstitialProviderResult.Success(NetworkAd(AdNetwork.MOPUB, 1.0, impressionId).also { mediatorAd = it }))
        }
        val postBid = object : DalvaVelAdapter<InterstitialDalvaVelParams, Interstitial> {
            override val priority = 1
            override val isEnabled = true
            // Bids the given price plus 0.5; the expected post-bid revenue of 1.5 means the floor
            // passed in was 1.0, the mediator ad's revenue.
            override fun requestBid(price: Double, params: InterstitialDalvaVelParams) = Single.just<DalvaVelResult<Interstitial>>(
                DalvaVelResult.Success(AdNetwork.ADMOB_DALVAVEL, price + 0.5, 1, NetworkAd(AdNetwork.ADMOB_DALVAVEL, price + 0.5, params.impressionId).also { postBidAd = it }))
        }
        // Exactly one adapter, so the post-bid auction has a single bidder.
        val postBidAdapters = object : AdapterFactory<DalvaVelAdapter<InterstitialDalvaVelParams, Interstitial>> { override fun getAdapters() = setOf(postBid) }
        val dalvaVelConfig = DalvaVelConfigImpl(true, 5000, 0.0, 0.1)
        // The only placement listed is level_end, and main_menu is not in the set, which is why
        // the main_menu request later returns false.
        val config = InterstitialConfigImpl(true, true, listOf(1000L), setOf("level_end"), 0, 0, false,
            GameDataConfigImpl(levelAttempt, emptySet()), PreBidConfigImpl(false, 0f, emptyMap(), false, 0), dalvaVelConfig)
        // Pre-bid always fails, so the mediator is always called with no bid.
        val preBid = object : BidRequester {
            override fun updateConfig(config: com.lorrafen.ads.prebid.config.PreBidConfig) {}
            override fun requestBid(impressionId: ImpressionId) = Single.just<BidManagerResult>(BidManagerResult.Fail("Disabled."))
        }
        val reporter = DefaultInterstitialReporter(object : AttemptListener { override fun reportAttempt(data: AttemptData) { attempts += data } },
            DefaultInterstitialDependencies(storage, clock, analytics, common))
        // The dependency bundle is positional. Both close times are 0. LevelAttemptStoreImpl reads
        // the same SharedPreferences that the second test writes to.
        return InterstitialController(InterstitialDependencies(
            DefaultFeatureToggle(serverEnabled = true, log = InterstitialLogger), ImpressionIdHolder(InterstitialLogger),
            DefaultRetryDelayProvider(config.retryStrategy, connectivity, ActivityTracker.visibilityTracker), config, mediator,
            InterstitialDalvaVelManagerImpl(postBidAdapters, dalvaVelConfig), reporter,
            object : AdCloseTimes { override val lastRewardedClosedAt = 0L; override val lastInterstitialClosedAt = 0L }, InterstitialCallbackRelay(), preBid, clock,
            ActivityTracker.visibilityTracker, ActivityTracker.activityProvider, connectivity, storage, LevelAttemptStoreImpl(storage)))
    }

    @Test
    fun loadCycleKeepsThePostBidWinnerAndShowsIt() {
        // A threshold of 0 leaves the first show unrestricted.
        val controller = controller(levelAttempt = 0)
        val states = controller.observeState().test()
        val impressions = controller.observeImpressions().test()
        // reset() starts the load cycle; 500 ms of main-looper time lets pre-bid, mediation,
        // post-bid and caching complete.
        controller.reset()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

        assertTrue(controller.isCached("level_end"))
        // 7 is the value destroy() pushes: once the 1.5 post-bid ad won, the controller destroyed
        // the 1.0 mediator ad.
        assertEquals(7, mediatorAd.state.value)
        assertEquals(1.5, postBidAd.impressionData.revenue, 0.0)
        assertEquals(listOf(AdProviderNames.PREBID, AdProviderNames.MEDIATOR, AdProviderNames.DALVAVEL), attempts.single().attempts.map { it.adProvider.name })
        // main_menu is not a configured placement, so nothing is shown.
        assertFalse(controller.requestLoad("main_menu"))

        assertTrue(controller.requestLoad("level_end"))
        shadowOf(Looper.getMainLooper()).idle()
        // Exactly one impression is emitted, and it is the post-bid winner's.
        assertEquals(Some(postBidAd.impressionData), impressions.values().single())
        assertEquals(InterstitialCallbackStates.SHOWN, states.values().last())
        // The first needed and needed_failed pair comes from the main_menu request; the final
        // needed is from level_end.
        assertEquals(listOf("ad_interstitial_request", "ad_interstitial_cached", "ad_interstitial_needed", "ad_interstitial_needed_failed",
            "ad_interstitial_needed"), events)
    }

    @Test
    fun firstShowWaitsForTheConfiguredLevelAttempt() {
        // The threshold is 2 and the stored attempt starts at 0, so the cached ad is held back.
        val controller = controller(levelAttempt = 2)
        controller.reset()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

        assertFalse(controller.requestLoad("level_end"))
        // Writes through a new store over the same SharedPreferences, which the controller's store
        // also reads; 3 passes the threshold of 2.
        LevelAttemptStoreImpl(SharedPreferencesStorage(RuntimeEnvironment.getApplication())).levelAttempt = 3
        assertTrue(controller.requestLoad("level_end"))
    }

    /**
     * Matched against each attempt's adProvider.name, in the order the providers were tried.
     */
    private object AdProviderNames { const val PREBID = "PREBID"; const val MEDIATOR = "MEDIATOR"; const val DALVAVEL = "DALVAVEL" }
}
