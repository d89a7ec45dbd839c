/*
 * Drives a mediator built by MediatorFactory under Robolectric, wired to a MoPub wrapper and
 * adapter with a named ad unit per type, and separately checks how MoPubKeywords merges keyword
 * strings. The mediation test runs in a fixed sequence. Core setup comes first, and a load before
 * the main looper runs is refused. Looper time then lets the provider initialise, and after that a
 * second load succeeds and a show produces the impression. Analytics events are captured by name,
 * so the asserts check exactly which were sent and in what order.
 */
package adsmopub

import adsctl.goOnline
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.lorrafen.activity.ActivityTracker
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.properties.CommonEventProperties
import com.lorrafen.ads.analytics.properties.OrientationPropertyProvider
import com.lorrafen.ads.analytics.properties.PersonalizedAdsInfoProvider
import com.lorrafen.ads.analytics.RandomImpressionId
import com.lorrafen.ads.mediation.config.AdTypeConfigImpl
import com.lorrafen.ads.mediation.config.MediatorConfigImpl
import com.lorrafen.ads.mediation.factory.MediatorFactory
import com.lorrafen.ads.mopub.interstitial.InterstitialProviderResult
import com.lorrafen.ads.mopub.mediator.config.MoPubMediatorConfigImpl
import com.lorrafen.ads.network.MoPubImpressionData
import com.lorrafen.ads.network.MoPubKeywords
import com.lorrafen.ads.network.mopub.MoPubAdapter
import com.lorrafen.ads.network.mopub.MoPubWrapperImpl
import com.lorrafen.ads.network.mopub.config.AdConfigImpl
import com.lorrafen.ads.settings.SharedPreferencesStorage
import com.lorrafen.analytics.EventConsumer
import com.lorrafen.analytics.event.Event
import com.lorrafen.clock.TimeProvider
import com.lorrafen.consent.ConsentController
import com.lorrafen.net.ConnectivityMonitor
import com.lorrafen.r.t.metadata.ConnectionEventProvider
import com.lorrafen.waterfall.WaterfallEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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

/** MoPub mediation: MediatorFactory's mediator loads an interstitial through the MoPub wrapper once it has started, and reports its impression. */
@RunWith(RobolectricTestRunner::class)
class MoPubMediationTest {

    @Test
    fun interstitialLoadsThroughTheMoPubWrapperAndReportsItsImpression() {
        val app = RuntimeEnvironment.getApplication()
        startCoreModules(app)
        goOnline(app)
        val events = mutableListOf<String>()
        // Only event names are kept, so the later list comparisons fail on any extra, missing or
        // reordered event.
        val analytics = object : EventConsumer { override fun consume(event: Event) { events += event.name } }
        // The clock reads real wall time.
        val clock = object : TimeProvider { override val currentTime get() = System.currentTimeMillis() }
        val connectivity = ConnectivityMonitor.create(app)
        // The interstitial pair carries "inter-unit", which the impression data must report later.
        val units = MoPubMediatorConfigImpl(true, "banner-unit", true, "inter-unit", true, "rewarded-unit", true, "native-unit")
        val moPub = MoPubWrapperImpl(app, AdConfigImpl(1000, 1000, 1000, 1000, emptySet(), units), ActivityTracker.activityProvider)
        // All four ad type configs are enabled.
        val mediator = MediatorFactory.create(
            application = app,
            initialConfig = MediatorConfigImpl(AdTypeConfigImpl(true), AdTypeConfigImpl(true), AdTypeConfigImpl(true), AdTypeConfigImpl(true)),
            mopub = moPub,
            moPubAdapter = MoPubAdapter(moPub, ActivityTracker.activityProvider),
            analytics = analytics,
            adsSettings = SharedPreferencesStorage(app),
            calendar = clock,
            adsCommonInfo = CommonEventProperties(ConnectionEventProvider(connectivity), OrientationPropertyProvider(app.resources),
                PersonalizedAdsInfoProvider(ConsentController.init(app))),
            connectionManager = connectivity,
            activityTracker = ActivityTracker.activityProvider,
            sessionTracker = ActivityTracker.sessionTracker,
            applicationTracker = ActivityTracker.visibilityTracker
        )
        // The activity goes through its setup lifecycle and is passed to both loads and the show.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        assertFalse(mediator.isReady(AdType.INTERSTITIAL))
        // A load issued before any looper time emits exactly one value, a failure whose text is
        // compared verbatim.
        val early = mediator.loadInterstitial(activity, RandomImpressionId(), null).test().values().single()
        assertEquals("Fail: Provider not initialized.", early.toString())

        // Advancing the main looper by StubAd.LOAD_DELAY_MS runs the queued start-up, so the
        // mediator then reports initialised and ready.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(StubAd.LOAD_DELAY_MS))
        assertTrue(mediator.isInitialized())
        assertTrue(mediator.isReady(AdType.INTERSTITIAL))
        // Subscribing before the load keeps the waterfall's Start event from being missed.
        val steps = mediator.observeInterstitialEvents().test()
        val load = mediator.loadInterstitial(activity, RandomImpressionId(), null).test()
        // A second LOAD_DELAY_MS of looper time lets the load finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(StubAd.LOAD_DELAY_MS))

        // The cast fails the test if the single result is anything other than Success.
        val ad = (load.values().single() as InterstitialProviderResult.Success).interstitial
        val impression = ad.impressionData as MoPubImpressionData
        assertEquals(AdNetwork.MOPUB, impression.network)
        assertEquals("inter-unit", impression.moPubImpressionData.adUnitName)
        assertEquals("inter-unit", impression.adUnit)
        // Start, one AttemptStart and End show a waterfall that succeeded on its first attempt.
        assertEquals(listOf(WaterfallEvent.Start::class, WaterfallEvent.AttemptStart::class, WaterfallEvent.End::class),
            steps.values().map { it::class })
        // At this point only the waterfall event has been sent, and no impression yet.
        assertEquals(listOf("ad_attempt_waterfall"), events)

        // show returns true and only records an intent. The ad activity is built from that intent,
        // and once its setup runs the impression event is present.
        assertTrue(ad.show("level_end", activity))
        Robolectric.buildActivity(StubAd::class.java, shadowOf(activity).nextStartedActivity).setup()
        assertEquals(listOf("ad_attempt_waterfall", "ad_interstitial_impression"), events)
    }

    @Test
    fun keywordsJoinTheBidPayloadsAndEachPairIsALocalExtra() {
        val none = MoPubKeywords.Builder().build()
        // A builder with nothing added yields null keywords, not an empty string, and no extras.
        assertNull(none.keywords)
        assertTrue(none.localExtras.isEmpty())

        // Adding an empty string contributes nothing, so the join has no doubled comma.
        val keywords = MoPubKeywords.Builder().add("amzn_b:abc,amzn_h:aax").add("").add("fb_pf:2.5,adm:x%3Ay").build()
        assertEquals("amzn_b:abc,amzn_h:aax,fb_pf:2.5,adm:x%3Ay", keywords.keywords)
        // Each key:value pair becomes a map entry, and an encoded value such as x%3Ay is kept as
        // given.
        assertEquals(mapOf("amzn_b" to "abc", "amzn_h" to "aax", "fb_pf" to "2.5", "adm" to "x%3Ay"), keywords.localExtras)
    }
}
