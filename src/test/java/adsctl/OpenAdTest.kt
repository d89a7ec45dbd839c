/*
 * Creates an app-open ad controller through OpenAdControllerFactory with real time, a recording
 * event consumer and a one-unit config. It then steps Robolectric's main looper to show that
 * nothing loads before enable(). After enable() the ad loads, and show() starts an activity that
 * the test plays from setup to destroy. The event list must then end with a second request and
 * cached pair, which is the reload after the close.
 */
package adsctl

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.lorrafen.abtest.AbTestManager
import com.lorrafen.activity.ActivityTracker
import com.lorrafen.ads.analytics.properties.CommonEventProperties
import com.lorrafen.ads.analytics.properties.OrientationPropertyProvider
import com.lorrafen.ads.analytics.properties.PersonalizedAdsInfoProvider
import com.lorrafen.ads.controller.openad.OpenAdCallback
import com.lorrafen.ads.controller.openad.config.OpenAdConfigImpl
import com.lorrafen.ads.controller.openad.di.OpenAdControllerFactory
import com.lorrafen.analytics.EventConsumer
import com.lorrafen.analytics.event.Event
import com.lorrafen.clock.TimeProvider
import com.lorrafen.consent.ConsentController
import com.lorrafen.net.ConnectivityMonitor
import com.lorrafen.r.t.metadata.ConnectionEventProvider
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
import stubads.StubAd
import java.time.Duration

/** App-open ad: once the game enables it, it loads from AdMob (stand-in), shows on the resumed activity and loads again after the close. */
@RunWith(RobolectricTestRunner::class)
class OpenAdTest {

    @Test
    fun enabledOpenAdLoadsShowsAndReloadsAfterClose() {
        val app = RuntimeEnvironment.getApplication()
        startCoreModules(app)
        AbTestManager.factory.create(app)
        goOnline(app)
        val game = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val events = mutableListOf<String>()
        val connectivity = ConnectivityMonitor.create(app)
        val common = CommonEventProperties(ConnectionEventProvider(connectivity), OrientationPropertyProvider(app.resources),
            PersonalizedAdsInfoProvider(ConsentController.init(app)))
        val controller = OpenAdControllerFactory.create(app, object : TimeProvider { override val currentTime get() = System.currentTimeMillis() },
            object : EventConsumer { override fun consume(event: Event) { events += event.name } }, common,
            ActivityTracker.activityProvider, ActivityTracker.visibilityTracker, connectivity, OpenAdConfigImpl(true, "open-unit", listOf(1000L)))
        // Subscribed before enable(), so the SHOWN and CLOSED states are recorded.
        val states = controller.stateObservable.test()
        val looper = shadowOf(Looper.getMainLooper())

        // Idling before enable() shows that time passing alone does not load the ad.
        looper.idleFor(Duration.ofMillis(200))
        assertFalse(controller.isLoaded())
        controller.enable()
        looper.idleFor(Duration.ofMillis(200))
        assertTrue(controller.isLoaded())

        // Starts the ad's activity from the resumed game activity.
        assertTrue(controller.show())
        val ad = Robolectric.buildActivity(StubAd::class.java, shadowOf(game).nextStartedActivity).setup()
        looper.idle()
        ad.pause().stop().destroy()
        // Uses 200 ms instead of idle(), so the reload after the close has time to run before the
        // checks.
        looper.idleFor(Duration.ofMillis(200))

        assertEquals(listOf(OpenAdCallback.SHOWN, OpenAdCallback.CLOSED), states.values().filter { it == OpenAdCallback.SHOWN || it == OpenAdCallback.CLOSED })
        // The trailing request and cached pair is the reload; any extra or reordered event fails
        // the test.
        assertEquals(listOf("ad_openads_request", "ad_openads_cached", "ad_openads_needed", "ad_openads_impression", "ad_openads_closed",
            "ad_openads_request", "ad_openads_cached"), events)
        assertTrue(controller.isLoaded())
    }
}
