/*
 * Robolectric tests of the ad network setup. The first checks that the AppLovin MAX adapter waits
 * for an activity, then starts and applies its config to the SDK and to the per-network settings.
 * The second checks that consent updates and the testing flag reach the network fragments. RxJava
 * schedulers are replaced with trampoline so work runs inline on the test thread, and they are
 * reset after each test.
 */
package adnetwork

import adnetwork.dependencies.AdNetworkDependencies
import adnetwork.init.NetworksInitTracker
import ads.impression.MaxImpressionReporter
import ads.max.AdNetworkSettings
import ads.max.AmazonAdapterConfig
import ads.max.AppLovinAdapter
import android.app.Activity
import android.app.Application
import android.os.Looper
import app.analytics2.EventConsumer
import app.testing.TestingConfigController
import app.testing2.TestingConfigImpl
import com.applovin.sdk.AppLovinSdk
import com.lorrafen.activity.ActivityTracker
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdType
import com.lorrafen.ads.consent.AdNetworkConsentSender
import com.lorrafen.ads.fragmentation.AdFragmentRegistry
import com.lorrafen.consent.ConsentFacade
import com.lorrafen.consent.ConsentInfo
import com.lorrafen.region.Region
import com.mbridge.msdk.MBridgeConstans
import com.my.target.common.MyTargetPrivacy
import com.yahoo.ads.YASAds
import io.reactivex.Observable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import mediation.config.AdUnitConfigImpl
import mediation.config.MaxConfigImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
// The test makes the trackers itself, so it runs on a plain Application rather than the manifest's.
@Config(application = Application::class)
class AdNetworksTest {

    /**
     * Global scheduler overrides would otherwise leak into later tests.
     */
    @After
    fun resetSchedulers() = RxJavaPlugins.reset()

    @Test
    fun maxStartsOnceAnActivityIsUpWithItsSettings() {
        // Any computation-scheduled work runs inline on the calling thread, so the assertions
        // below need no waiting.
        RxJavaPlugins.setComputationSchedulerHandler { Schedulers.trampoline() }
        val app = RuntimeEnvironment.getApplication()
        // Set up before the dependencies below read its activityProvider.
        ActivityTracker.holder.init(app)
        val unit = AdUnitConfigImpl(true, "unit", emptyMap())
        // MINTEGRAL is disabled only for banners; the extra parameter and the creative debugger
        // flag are checked against the SDK settings below.
        val config = MaxConfigImpl(
            isEnabled = true, bannerMediatorConfig = unit, interMediatorConfig = unit, rewardedMediatorConfig = unit,
            sdkExtraParams = mapOf("key" to "value"), bannerDisabledNetworks = setOf(AdNetwork.MINTEGRAL),
            interDisabledNetworks = emptySet(), rewardedDisabledNetworks = emptySet(),
            isCreativeDebuggerEnabled = true, amazonMaxConfig = AmazonAdapterConfig()
        )
        // Observable.never keeps consent silent, so this test sees only the initialization.
        val deps = AdNetworkDependencies(app, ActivityTracker.activityProvider, facade(Observable.never()))
        val max = AppLovinAdapter(config, MaxImpressionReporter(object : EventConsumer {
            override fun consume(event: app.analytics.events.Event) = Unit
        }), deps)
        // No activity exists yet, so the adapter has not started.
        assertFalse(max.isInitialized)

        // Creating and resuming an activity lets initialization proceed; idling the main looper
        // drains the work it posted.
        Robolectric.buildActivity(Activity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(max.isInitialized)
        // The global tracker records the network as well, not only the adapter.
        assertTrue(NetworksInitTracker.isInitialized(AdNetwork.APPLOVIN))
        val settings = AppLovinSdk.getInstance(app).settings
        assertTrue(settings.isCreativeDebuggerEnabled)
        assertEquals("value", settings.extraParameters["key"])
        // A network disabled for banners stays enabled for the other formats; the others stay enabled.
        assertFalse(AdNetworkSettings.isEnabledForAdType(AdNetwork.MINTEGRAL, AdType.BANNER))
        assertTrue(AdNetworkSettings.isEnabledForAdType(AdNetwork.MINTEGRAL, AdType.INTERSTITIAL))
        assertTrue(AdNetworkSettings.isEnabled(AdNetwork.ADMOB))
    }

    @Test
    fun consentAndTestModeReachTheNetworkFragments() {
        // The single scheduler runs inline, so each consent emission reaches the fragments before
        // the asserts.
        RxJavaPlugins.setSingleSchedulerHandler { Schedulers.trampoline() }
        val fragments = AdFragmentRegistry(RuntimeEnvironment.getApplication()).getFragments()
        val consents = PublishSubject.create<ConsentInfo>()
        // Only constructed; it is expected to subscribe to the facade on its own.
        AdNetworkConsentSender(facade(consents), fragments)

        // MyTarget is the only allowed network, with GDPR on and the TCF string "tcf".
        consents.onNext(Info(allowed = setOf("mytarget")))

        assertEquals(true, MyTargetPrivacy.getUserConsent())
        // Yahoo gets GDPR applied and the TCF string as its first consent.
        assertTrue(YASAds.isGdprApplied())
        assertEquals("tcf", YASAds.getConsents()[0].consentString)

        // Enabling testing must switch Mintegral's debug flag on.
        TestingConfigController(TestingConfigImpl(isEnabled = true), fragments)
        assertTrue(MBridgeConstans.DEBUG)
    }

    /**
     * A fixed consent whose isAllowed is true only for names in the given set.
     */
    private class Info(private val allowed: Set<String>) : ConsentInfo {
        override val region = Region.EU
        override val isGdpr = true
        override val tcfString = "tcf"
        override val isCcpa = false
        override val ccpaString: String? = null
        override fun isAllowed(networkName: String) = networkName in allowed
    }

    /**
     * Only observeConsentInfo differs between tests; consentTracker throws, so a test fails loudly
     * if anything reads it.
     */
    private fun facade(consents: Observable<ConsentInfo>) = object : ConsentFacade {
        override val consentTracker get() = throw UnsupportedOperationException()
        override fun observeConsentInfo() = consents
        override fun observeApplies(): Observable<Boolean> = Observable.just(true)
        override fun showConsentScreen() = Unit
        override fun showCcpaScreen() = Unit
        override fun showSettingsScreen() = Unit
        override fun observeShowRequests(): Observable<Unit> = Observable.never()
    }
}
