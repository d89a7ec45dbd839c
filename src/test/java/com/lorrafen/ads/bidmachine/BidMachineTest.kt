/*
 * Runs the BidMachine adapter under Robolectric and checks that a post-bid interstitial and a
 * post-bid banner each come back priced and fire one impression event when shown. bidMachine()
 * builds the adapter from an all-enabled config, and each test wraps it in its own provider and
 * loader. The shared `events`, `storage`, `clock` and `common` fields are passed into both DI
 * graphs, so the assertions read what the ad code wrote. Work on the io scheduler and the main
 * looper is forced onto the test thread, and runLooper() must run after each bid request before
 * any result is read.
 */
package com.lorrafen.ads.bidmachine

import android.app.Activity
import android.os.Looper
import android.widget.FrameLayout
import app.banner.BannerPosition
import app.banner.FrameBannerContainer
import com.lorrafen.ads.ad.banner.BannerAd
import com.lorrafen.ads.banner.dalvavel.BannerDalvaVelParams
import com.lorrafen.ads.banner.impression.di.BannerImpressionDependenciesImpl
import com.lorrafen.ads.bidmachine.banner.BidMachineBannerRequest
import com.lorrafen.ads.bidmachine.banner.BidMachineProvider
import com.lorrafen.ads.bidmachine.banner.di.BidMachineProviderDi as BannerProviderDi
import com.lorrafen.ads.networks.mopub.mediator.banner.di.DelegatingLoggerDi
import com.lorrafen.activity.ActivityTracker
import com.lorrafen.ads.analytics.RandomImpressionId
import com.lorrafen.ads.analytics.properties.CommonEventProperties
import com.lorrafen.ads.analytics.properties.OrientationPropertyProvider
import com.lorrafen.ads.analytics.properties.PersonalizedAdsInfoProvider
import com.lorrafen.ads.auction.AdNetworkAuctionConfigImpl
import com.lorrafen.ads.bidmachine.config.AdColonyBmConfigImpl
import com.lorrafen.ads.bidmachine.config.BidMachineConfigImpl
import com.lorrafen.ads.bidmachine.config.CriteoBmConfigImpl
import com.lorrafen.ads.bidmachine.config2.PreBidConfigImpl
import com.lorrafen.ads.controller.interstitial.Interstitial
import com.lorrafen.ads.controller.interstitial.tracking.dependencies.DefaultInterstitialDependencies
import com.lorrafen.ads.dalvavel.DalvaVelResult
import com.lorrafen.ads.dalvavel.bidmachine.config.BidMachineDalvaVelConfigImpl
import com.lorrafen.ads.dalvavel.bidmachine.interstitial.BidMachineDalvaVelProvider
import com.lorrafen.ads.dalvavel.bidmachine.interstitial.BidMachineInterstitialLoader
import com.lorrafen.ads.dalvavel.bidmachine.interstitial.di.BidMachineProviderDi
import com.lorrafen.ads.interstitial.dalvavel.InterstitialDalvaVelParams
import com.lorrafen.ads.mopub.interstitial.provider.ProviderDiImpl
import com.lorrafen.ads.settings.SharedPreferencesStorage
import com.lorrafen.analytics.EventConsumer
import com.lorrafen.analytics.event.Event
import com.lorrafen.clock.TimeProvider
import com.lorrafen.consent.ConsentController
import com.lorrafen.net.ConnectivityMonitor
import com.lorrafen.r.t.metadata.ConnectionEventProvider
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import rate.startCoreModules
import stubads.StubAd
import java.time.Duration

/** BidMachine: the SDK starts from the config; post-bid interstitials and banners answer priced ads that show. */
@RunWith(RobolectricTestRunner::class)
class BidMachineTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Makes io-scheduled Rx work run at once on the calling thread, so a bid's chain finishes
     * while the test waits.
     */
    @Before
    fun sameThread() = RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }

    /**
     * Clears the scheduler override so later tests in the same JVM do not inherit the trampoline.
     */
    @After
    fun reset() = RxJavaPlugins.reset()

    /**
     * Runs every task posted to the main looper that falls due within the next 200 ms of looper
     * time.
     */
    private fun runLooper() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

    /**
     * Holds only event names, in arrival order, so assertions compare plain string lists.
     */
    private val events = mutableListOf<String>()
    private val analytics = object : EventConsumer { override fun consume(event: Event) { events += event.name } }
    private val clock = object : TimeProvider { override val currentTime get() = System.currentTimeMillis() }
    private val storage = SharedPreferencesStorage(app)
    /**
     * Lazy so that startCoreModules runs on first use, just before the monitor is created.
     * Touching `common` also triggers it, because `common` reads this field.
     */
    private val connectivity by lazy { startCoreModules(app); ConnectivityMonitor.create(app) }
    private val common by lazy {
        CommonEventProperties(ConnectionEventProvider(connectivity), OrientationPropertyProvider(app.resources),
            PersonalizedAdsInfoProvider(ConsentController.init(app)))
    }

    /**
     * Passes the same pre-bid config three times and the same post-bid config three times. Criteo
     * is enabled and AdColony is disabled. The 0.25 here is what the price assertions below add to
     * each floor.
     */
    private fun bidMachine(): BidMachineAdapterImpl {
        val preBid = PreBidConfigImpl(true)
        val postBid = BidMachineDalvaVelConfigImpl(true, AdNetworkAuctionConfigImpl(0.25, 1))
        val config = BidMachineConfigImpl(true, CriteoBmConfigImpl(true, "criteo", "banner", "", ""),
            AdColonyBmConfigImpl(false, "", "", ""), preBid, preBid, preBid, postBid, postBid, postBid)
        // Idles the looper after construction so the work the adapter posts there runs before any
        // bid is requested.
        return BidMachineAdapterImpl(config, app).also { runLooper() }
    }

    @Test
    fun postBidInterstitialAnswersAPricedAdThatShowsAndReportsItsImpression() {
        // Uses ActivityTracker's shared providers and this test's storage, clock, analytics and
        // common properties, so the impression is recorded in `events` and `storage`.
        val providerDi = ProviderDiImpl(connectivity, ActivityTracker.activityProvider, ActivityTracker.sessionTracker,
            ActivityTracker.visibilityTracker, DefaultInterstitialDependencies(storage, clock, analytics, common))
        val loader = BidMachineInterstitialLoader(BidMachineProviderDi(BidMachineDalvaVelProvider(bidMachine()), providerDi))
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        // test() subscribes straight away, but the values appear only after runLooper() below.
        val bid = loader.requestBid(2.0, InterstitialDalvaVelParams(activity, RandomImpressionId())).test()
        runLooper()

        // single() fails the test on zero or several values, and the cast fails if the result is a
        // Failure.
        val result = bid.values().single() as DalvaVelResult.Success<Interstitial>
        // Worked number: the 2.0 floor plus the 0.25 from bidMachine() gives 2.25, and the
        // reported revenue must match that price.
        assertEquals(2.25, result.price, 0.0)
        assertEquals(2.25, result.ad.impressionData.revenue, 0.0)
        assertTrue(result.ad.show("level_end", activity))
        // Showing the ad only starts an activity, so this builds that activity from the recorded
        // intent so that the ad's screen actually comes up.
        Robolectric.buildActivity(StubAd::class.java, shadowOf(activity).nextStartedActivity).setup()
        assertEquals(3, result.ad.observeState().blockingFirst())
        // Exactly one event: showing must not emit any other analytics event.
        assertEquals(listOf("ad_interstitial_impression"), events)
        assertEquals(1, storage.interstitialImpressions)
    }

    @Test
    fun postBidBannerNeedsARegisteredContainerAndShowsItsViewThere() {
        // The banner path wraps its impression dependencies in DelegatingLoggerDi but shares the
        // same storage, clock and analytics.
        val di = DelegatingLoggerDi(BannerImpressionDependenciesImpl(storage, clock, analytics, common))
        val request = BidMachineBannerRequest(BannerProviderDi(BidMachineProvider(bidMachine()), di))
        val params = BannerDalvaVelParams(RandomImpressionId(), "main_menu")
        // With no container attached, the request fails at once, without the looper being idled.
        assertTrue(request.requestBid(1.0, params).test().values().single() is DalvaVelResult.Failure)

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Setting the frame as content attaches it to the activity window before it is registered
        // as the container.
        val frame = FrameLayout(activity).also { activity.setContentView(it) }
        request.attachContainer(FrameBannerContainer(frame, 50, 0, BannerPosition.BOTTOM))
        // Reuses the same params, so the only difference from the failed request above is the
        // attached container.
        val bid = request.requestBid(1.0, params).test()
        runLooper()

        val banner = (bid.values().single() as DalvaVelResult.Success<BannerAd>).ad
        // Same rule as the interstitial: the 1.0 floor plus 0.25 gives 1.25.
        assertEquals(1.25, banner.info.revenue, 0.0)
        assertTrue(banner.show())
        assertEquals(listOf("ad_banner_impression"), events)
    }
}
