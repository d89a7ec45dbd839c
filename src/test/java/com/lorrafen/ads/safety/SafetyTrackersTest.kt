/*
 * Wraps a one-colour ad screen in AdWrapFrameLayout and lets DefaultAdTrackerFactory build the
 * broken-render and close-click trackers from a parsed safety config. The computation scheduler is
 * swapped for a TestScheduler, so the trackers' timers fire only when advance() moves virtual
 * time. The test asserts the events the trackers emit in order. A simulated tap on the top-right
 * corner must end with a force-close button that finishes the activity.
 */
package com.lorrafen.ads.safety

import android.app.Activity
import android.app.Application
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.google.gson.Gson
import com.lorrafen.activity.ActivityTracker
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.AdImpressionInfo
import com.lorrafen.ads.analytics.RandomImpressionId
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.mapping.AdConfigFactory
import com.lorrafen.ads.safety.adtracker.AdWrapFrameLayout
import com.lorrafen.ads.safety.adtracker.DefaultAdTrackerFactory
import com.lorrafen.analytics.EventConsumer
import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.eventproviders.EventProvider
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.util.concurrent.TimeUnit

/** B9 safety: an ignored tap on the close corner and a one-colour ad screen are reported. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SafetyTrackersTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Virtual clock that drives every computation-scheduled timer in the test.
     */
    private val time = TestScheduler()
    private val events = mutableListOf<String>()

    @After
    fun reset() = RxJavaPlugins.reset()

    /**
     * Moves virtual time, then alternates idling the main looper and running due actions three
     * times, so work that moves between the scheduler and the looper settles.
     */
    private fun advance(seconds: Long) {
        time.advanceTimeBy(seconds, TimeUnit.SECONDS)
        repeat(3) {
            shadowOf(Looper.getMainLooper()).idle()
            time.triggerActions()
        }
    }

    @Test
    fun closeClickIgnoredAndBrokenRenderReport() {
        // Set before the trackers are created, so that their timers are scheduled on the virtual
        // clock.
        RxJavaPlugins.setComputationSchedulerHandler { time }
        ActivityTracker.trackerFor(app)
        // The controller is built without creating the activity, so the theme can be set before
        // create().
        val controller = Robolectric.buildActivity(Activity::class.java)
        controller.get().setTheme(android.R.style.Theme_Material_NoActionBar)
        controller.create()
        val callbacks = ActivityTracker.activityProvider as Application.ActivityLifecycleCallbacks
        app.registerActivityLifecycleCallbacks(callbacks)
        // Registered after create(), so the created callback is replayed by hand, as in the config
        // test.
        callbacks.onActivityCreated(controller.get(), null)
        val activity = controller.get()
        // The window and the only child are both white, so the whole screen renders as one colour.
        activity.window.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        val wrap = AdWrapFrameLayout(activity)
        wrap.addView(View(activity).apply { setBackgroundColor(Color.WHITE) })
        activity.setContentView(wrap)
        controller.start()

        // Both checks are enabled for interstitials on admob only, matching the ad described
        // below.
        val json = """{"safety":{"close_click_ignored":{"inter_enabled":1,"inter_networks":["admob"]},
            "broken_render":{"inter_enabled":1,"inter_networks":["admob"]}}}"""
        val config = AdConfigFactory().createConfig(Gson().fromJson(json, AdsConfigDto::class.java)).safetyConfig
        // An AdMob interstitial, so it matches the networks listed in the config above.
        val shown = object : AdImpressionInfo {
            override val id = RandomImpressionId()
            override val adType = AdType.INTERSTITIAL
            override val revenue = 0.01
            override val loadTime = 0L
            override val showTime = 0L
            override val creativeId: String? = null
            override val network = AdNetwork.ADMOB
            override fun enrichEvent(eventBuilder: Event.PlainEventBuilder) {}
        }
        val analytics = object : EventConsumer {
            override fun consume(event: Event) { events += event.name }
        }
        val orientation = object : EventProvider {
            override fun enrichEvent(eventBuilder: Event.PlainEventBuilder) {}
        }
        val trackers = DefaultAdTrackerFactory(ActivityTracker.activityProvider, ActivityTracker.sessionTracker, analytics, orientation)
            .createTrackers(activity, listOf(shown), wrap, config)
        // One tracker for each enabled check.
        assertEquals(2, trackers.size)
        // Making the activity visible lays out the wrap, so its width is known for the tap below.
        controller.resume().visible()

        // Both show timers run out (broken render 2 s, close click 5 s); the white screen is reported.
        advance(5)
        assertEquals(listOf("ad_broken_render"), events)

        // A tap on the close corner that changes nothing: reported after the 2 s window, with a force close button.
        val x = wrap.width - 5f
        val down = SystemClock.uptimeMillis()
        wrap.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 5f, 0))
        // Up 50 ms after down makes a single tap.
        wrap.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, 5f, 0))
        advance(2)
        assertEquals(listOf("ad_broken_render", "ad_close_click_ignored"), events)
        // The second child is the force-close button the tracker added.
        assertEquals(2, wrap.childCount)
        wrap.getChildAt(1).performClick()
        assertEquals(true, activity.isFinishing)
    }
}
