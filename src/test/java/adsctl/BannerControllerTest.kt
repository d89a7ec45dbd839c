/*
 * Robolectric end-to-end test of the banner stack. It wires real core modules, the mediator over
 * MoPub, a bid provider with no bids, a post-bid factory with no adapters and a banner manager. It
 * then drives the paused main looper so that a show and a hide run their posted work. It checks
 * the view tree, the impression data and the logged event names after each step.
 */
package adsctl

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.banner.BannerPosition
import com.lorrafen.activity.ActivityTracker
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.properties.CommonEventProperties
import com.lorrafen.ads.analytics.properties.OrientationPropertyProvider
import com.lorrafen.ads.analytics.properties.PersonalizedAdsInfoProvider
import com.lorrafen.ads.banner.config.BannerConfigImpl
import com.lorrafen.ads.banner.config.BannerRefreshRateImpl
import com.lorrafen.ads.banner.config.ShowStrategyConfigImpl
import com.lorrafen.ads.banner.config.StartStrategyConfigImpl
import com.lorrafen.ads.banner.config.StopStrategyConfigImpl
import com.lorrafen.ads.banner.dalvavel.BannerDalvaVelAdapter
import com.lorrafen.ads.banner.dalvavel.BannerDalvaVelManagerImpl
import com.lorrafen.ads.banner.factory.BannerComponents
import com.lorrafen.ads.banner.impression.BannerImpressionLogger
import com.lorrafen.ads.banner.impression.di.BannerImpressionDependenciesImpl
import com.lorrafen.ads.banner.log.BannerLogger
import com.lorrafen.ads.bid.BidManager2
import com.lorrafen.ads.bid.BidProvider
import com.lorrafen.ads.bid.controller.AdTypeControllerDependencies
import com.lorrafen.ads.bid.controller.DefaultControllerDependencies
import com.lorrafen.ads.control.DefaultFeatureToggle
import com.lorrafen.ads.control.DefaultRetryDelayProvider
import com.lorrafen.ads.controller.banner.cycle.BannerAdManager
import com.lorrafen.ads.controller.state.attempt.AttemptAnalyticsReporter
import com.lorrafen.ads.core.levelattempt.LevelAttemptStoreImpl
import com.lorrafen.ads.dalvavel.AdapterFactory
import com.lorrafen.ads.dalvavel.config.DalvaVelConfigImpl
import com.lorrafen.ads.mediation.config.AdTypeConfigImpl
import com.lorrafen.ads.mediation.config.MediatorConfigImpl
import com.lorrafen.ads.mediation.factory.MediatorFactory
import com.lorrafen.ads.mopub.mediator.config.MoPubMediatorConfigImpl
import com.lorrafen.ads.network.mopub.MoPubAdapter
import com.lorrafen.ads.network.mopub.MoPubWrapperImpl
import com.lorrafen.ads.network.mopub.config.AdConfigImpl
import com.lorrafen.ads.prebid.attempt.AnalyticsBidAttemptReporter
import com.lorrafen.ads.prebid.config.PreBidConfigImpl
import com.lorrafen.ads.settings.SharedPreferencesStorage
import com.lorrafen.analytics.EventConsumer
import com.lorrafen.analytics.event.Event
import com.lorrafen.clock.TimeProvider
import com.lorrafen.consent.ConsentController
import com.lorrafen.net.ConnectivityMonitor
import com.lorrafen.r.t.metadata.ConnectionEventProvider
import com.mopub.mobileads.MoPubView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import rate.startCoreModules

/** Banner: shown at a position, a load cycle brings a MoPub banner (stand-in) into the activity through the mediator; hide takes it out. */
@RunWith(RobolectricTestRunner::class)
class BannerControllerTest {

    /**
     * Depth-first walk of the view tree that collects visible MoPub views; a visible MoPub view is
     * not descended into, while any other view group is.
     */
    private fun ViewGroup.shown(): List<View> = (0 until childCount).map { getChildAt(it) }
        .flatMap { if (it is MoPubView && it.visibility == View.VISIBLE) listOf(it) else (it as? ViewGroup)?.shown().orEmpty() }

    @Test
    fun bannerLoadsThroughTheMediatorShowsInTheActivityAndHideRemovesIt() {
        val app = RuntimeEnvironment.getApplication()
        // Core modules start and the device is set online before the activity is built and before
        // any ad component reads connectivity.
        startCoreModules(app)
        goOnline(app)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val connectivity = ConnectivityMonitor.create(app)
        val storage = SharedPreferencesStorage(app)
        // Every component below shares this one clock.
        val clock = object : TimeProvider { override val currentTime get() = System.currentTimeMillis() }
        // Collects only the event names; the final check is that the three banner events appear
        // among them, in any order.
        val events = mutableListOf<String>()
        val analytics = object : EventConsumer { override fun consume(event: Event) { events += event.name } }
        val common = CommonEventProperties(ConnectionEventProvider(connectivity), OrientationPropertyProvider(app.resources),
            PersonalizedAdsInfoProvider(ConsentController.init(app)))
        // Every ad type is enabled with its own unit id; only the banner unit is used here.
        val units = MoPubMediatorConfigImpl(true, "banner-unit", true, "inter-unit", true, "rewarded-unit", true, "native-unit")
        val moPub = MoPubWrapperImpl(app, AdConfigImpl(1000, 1000, 1000, 1000, emptySet(), units), ActivityTracker.activityProvider)
        val mediator = MediatorFactory.create(app, MediatorConfigImpl(AdTypeConfigImpl(true), AdTypeConfigImpl(true),
            AdTypeConfigImpl(true), AdTypeConfigImpl(true)), moPub, MoPubAdapter(moPub, ActivityTracker.activityProvider), analytics,
            storage, clock, common, connectivity, ActivityTracker.activityProvider, ActivityTracker.sessionTracker, ActivityTracker.visibilityTracker)
        val preBidConfig = PreBidConfigImpl(false, 0f, emptyMap(), false, 0)
        // The bid provider returns no bids, so nothing from the prebid stage can compete with the
        // mediator.
        val preBid = BidManager2(AdTypeControllerDependencies(preBidConfig, AdType.BANNER, DefaultControllerDependencies(app,
            AnalyticsBidAttemptReporter(analytics), object : BidProvider { override fun getBids() = emptyList<Nothing>() }, clock,
            ActivityTracker.sessionTracker)))
        val dalvaVelConfig = DalvaVelConfigImpl(false, 5000, 0.1, 0.1)
        // The post-bid adapter factory returns no adapters, so the mediator's MoPub path is the
        // only source of a banner.
        val postBid = BannerDalvaVelManagerImpl(object : AdapterFactory<BannerDalvaVelAdapter> {
            override fun getAdapters() = emptySet<BannerDalvaVelAdapter>() }, dalvaVelConfig)
        // The banner is allowed only on placement "main_menu", which show uses below. The single
        // refresh step keeps a banner for 30 000 ms from barrier 0, so no refresh falls within the
        // 500 ms the test advances. All start and stop limits are null.
        val config = BannerConfigImpl(true, setOf("main_menu"), false, listOf(1000L), listOf(BannerRefreshRateImpl(30_000, emptyMap(), 5_000, 0)),
            preBidConfig, dalvaVelConfig, ShowStrategyConfigImpl(StopStrategyConfigImpl(null, null, null, null), StartStrategyConfigImpl(null, null, null)))
        val impressionDi = BannerImpressionDependenciesImpl(storage, clock, analytics, common)
        // Shares the tracker, session, connectivity and clock instances with the mediator and
        // prebid above.
        val banner = BannerAdManager(BannerComponents(ActivityTracker.visibilityTracker, app, app.resources, config,
            ActivityTracker.activityProvider, ActivityTracker.sessionTracker, connectivity, preBid, mediator, postBid,
            BannerImpressionLogger(AttemptAnalyticsReporter(analytics), impressionDi),
            DefaultRetryDelayProvider(config.retryStrategy, connectivity, ActivityTracker.visibilityTracker),
            DefaultFeatureToggle(serverEnabled = true, log = BannerLogger), clock, LevelAttemptStoreImpl(storage)))
        // The activity's content frame, where the banner view is expected to be added.
        val content = activity.findViewById<FrameLayout>(android.R.id.content)!!

        // The client enabling comes before show; the server side is already on through the feature
        // toggle.
        banner.setClientEnabled()
        // "main_menu" matches the configured placement set.
        banner.show("main_menu", BannerPosition.BOTTOM, 0)
        // Advances the paused main looper by 500 ms, running the load cycle's posted steps and any
        // delays within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

        assertEquals(1, content.shown().size)
        // Impression data exists only after a banner was shown; its network confirms that the
        // MoPub path delivered it.
        assertEquals(AdNetwork.MOPUB, banner.getImpressionData()?.network)
        // The event list is the failure message, so a failing run prints what was logged.
        assertTrue(events.toString(), events.containsAll(listOf("ad_banner_request", "ad_banner_loaded", "ad_banner_impression")))

        banner.hide()
        // Drains whatever hide posted to the main looper before the view tree is checked again.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, content.shown().size)
    }
}
