/*
 * Builds the ads module with a MAX banner mediator enabled and every other network and post-bid
 * path switched off, then shows a banner at the top edge and hides it. Results are read straight
 * from the activity's content view. The last child frame must carry top-centre gravity, the
 * requested margin and the presenter's banner height, and must hold exactly one visible
 * MaxBannerView. Analytics names collected in a list confirm the create, loaded, impression and
 * destroy events.
 */
package appbanner

import admob.nativebanner.TemplateType
import ads.admob.AdMobAdapter2
import ads.admob2.AdMobConfigImpl
import ads.auction.AuctionSettings
import ads.dalvavel2.DalvaVelConfigImpl
import ads.impression.MaxImpressionReporter
import ads.info.CommonInfo
import ads.info.OrientationInfo
import ads.info.PersonalizedAdsInfo
import ads.max.AmazonAdapterConfig
import ads.max.AppLovinAdapter
import ads.max.banner.MaxBannerView
import adnetwork.dependencies.AdNetworkDependencies
import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import app.ads.di.AdsModule
import app.analytics.device.ConnectionTypeTracker
import app.analytics.events.Event
import app.analytics2.EventConsumer
import app.banner.BannerPosition
import app.dalvavel.BannerNativeConfig
import app.dalvavel.DalvaVelConfig
import app.state.ForegroundTracker
import bannerconfig.BannerConfig
import adsctl.goOnline
import com.lorrafen.abtest.AbTestManager
import com.lorrafen.activity.ActivityTracker
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.auction.AdNetworkAuctionConfig
import com.lorrafen.ads.bidmachine.BidMachineAdapterImpl
import com.lorrafen.ads.bidmachine.config.AdColonyBmConfigImpl
import com.lorrafen.ads.bidmachine.config.BidMachineConfigImpl
import com.lorrafen.ads.bidmachine.config.CriteoBmConfigImpl
import com.lorrafen.ads.bidmachine.config2.PreBidConfigImpl
import com.lorrafen.ads.dalvavel.bidmachine.config.BidMachineDalvaVelConfigImpl
import com.lorrafen.ads.settings.SharedPreferencesStorage
import com.lorrafen.clock.TimeProvider
import com.lorrafen.consent.ConsentController
import com.lorrafen.stability.core.StabilityService
import io.reactivex.Observable
import mediation.config.AdUnitConfigImpl
import mediation.config.MaxConfigImpl
import mediation.config2.MediatorConfig
import network.NetworkManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import rate.startCoreModules
import strategy.RefreshRateStrategy
import java.time.Duration
import java.util.TreeMap

/** App banner: showing at a position loads a MAX banner into a frame at that edge and shows it; hiding removes the frame. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BannerPresenterTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * The clock reads real wall time.
     */
    private val clock = object : TimeProvider { override val currentTime get() = System.currentTimeMillis() }
    private val events = mutableListOf<String>()
    /**
     * Only event names are kept, and they are checked with containsAll and membership.
     */
    private val analytics = object : EventConsumer {
        override fun consume(event: Event) { events += event.name }
    }

    /**
     * One object implements all three config interfaces, so it can serve as every disabled
     * post-bid, native and auction config. It is disabled, with zero step and priority and an
     * empty unit map.
     */
    private val noPostBid = object : DalvaVelConfig, BannerNativeConfig, AuctionSettings {
        override val isEnabled = false
        override val auctionConfig = object : AdNetworkAuctionConfig {
            override val step = 0.0
            override val priority = 0
        }
        override val adUnitIds = TreeMap<Double, String>()
        override val template = TemplateType.ICON
        override val isSmart = false
    }

    private val bannerConfig = object : BannerConfig {
        override val isEnabled = true
        // There is a single retry delay of 1000 ms.
        override val retryDelays = listOf(1000L)
        // There is one strategy entry, with 30 s of show time for every network and a 20 s
        // precache timeout.
        override val refreshStrategy = listOf<RefreshRateStrategy>(object : RefreshRateStrategy {
            override fun timeShowMillis(network: AdNetwork) = 30_000L
            override fun precacheTimeoutMillis() = 20_000L
            override fun barrierThreshold() = 0
        })
        // Showing is not blocked while a load is running.
        override val isShowBlockedWhileLoading = false
        override val isAdaptiveEnabled = false
        // The mediator is set to APPLOVIN_MAX with an enabled 5000 ms timeout.
        override val mediatorConfig = object : MediatorConfig {
            override val isEnabled = true
            override val adNetwork = AdNetwork.APPLOVIN_MAX
            override val timeoutMillis = 5000L
            override val timeoutEnabled = true
        }
        // The module-level post-bid config is disabled.
        override val dalvaVelConfig = DalvaVelConfigImpl(false, 1000L, 0.0, 0.0)
    }

    @Test
    fun showAtAPositionLoadsAndShowsTheBannerAndHideRemovesIt() {
        // These run before the module is created.
        startCoreModules(app)
        AbTestManager.factory.create(app)
        goOnline(app)
        // The frame is later read from this activity's content view.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val networks = AdNetworkDependencies(app, ActivityTracker.activityProvider, ConsentController.init(app))
        // The same "banner-unit" fills all three MAX unit slots.
        val maxUnit = AdUnitConfigImpl(true, "banner-unit", emptyMap())
        val maxWrapper = AppLovinAdapter(
            MaxConfigImpl(true, maxUnit, maxUnit, maxUnit, emptyMap(), emptySet(), emptySet(), emptySet(), false, AmazonAdapterConfig()),
            MaxImpressionReporter(analytics), networks
        )
        // BidMachine is disabled at every level, with each post-bid config off.
        val noBidMachine = BidMachineDalvaVelConfigImpl(false, noPostBid.auctionConfig)
        val bidMachine = BidMachineAdapterImpl(BidMachineConfigImpl(false, CriteoBmConfigImpl(false, "", "", "", ""),
            AdColonyBmConfigImpl(false, "", "", ""), PreBidConfigImpl(false), PreBidConfigImpl(false), PreBidConfigImpl(false),
            noBidMachine, noBidMachine, noBidMachine), app)
        // This tracker never emits and always reports foreground.
        val foreground = object : ForegroundTracker {
            override fun asObservable(respectToForegroundStatus: Boolean) = Observable.never<Int>()
            override val isForeground = true
        }
        val connections = NetworkManager.connectionManagerFor(app)

        val presenter = AdsModule.createAdsModule(
            SharedPreferencesStorage(app), app, clock, analytics,
            CommonInfo(ConnectionTypeTracker(connections), OrientationInfo(app.resources), PersonalizedAdsInfo(ConsentController.init(app))),
            bannerConfig, ActivityTracker.activityProvider, foreground, ActivityTracker.sessionTracker, connections,
            StabilityService.get(app), maxWrapper, bidMachine,
            AdMobAdapter2(AdMobConfigImpl(false, noPostBid, noPostBid, noPostBid, noPostBid), networks)
        )
        // Banners are enabled before the show request.
        presenter.enableBanner()
        // TOP and a margin of 12 come back as the frame's gravity and topMargin.
        presenter.showBanner("level_end", BannerPosition.TOP, 12)
        // Two seconds of looper time covers the MAX load and show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        val content = activity.findViewById<FrameLayout>(android.R.id.content)!!
        // The presenter's frame is read as the last child of the content view.
        val frame = content.getChildAt(content.childCount - 1) as FrameLayout
        val params = frame.layoutParams as FrameLayout.LayoutParams
        assertEquals(Gravity.TOP or Gravity.CENTER_HORIZONTAL, params.gravity)
        assertEquals(12, params.topMargin)
        // The frame height matches what the presenter reports.
        assertEquals(presenter.getBannerHeight(), params.height)
        val shown = (0 until frame.childCount).map { frame.getChildAt(it) }
            .filterIsInstance<MaxBannerView>().filter { it.visibility == View.VISIBLE }
        assertEquals(1, shown.size)
        // containsAll checks presence only, not order or extra events.
        assertTrue(events.containsAll(listOf("ad_banner_create", "ad_banner_loaded", "ad_banner_impression")))

        presenter.hideBanner()
        // Idling runs the posted removal, after which the frame has no parent.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(frame.parent)
        assertTrue("ad_banner_destroy" in events)
    }
}
