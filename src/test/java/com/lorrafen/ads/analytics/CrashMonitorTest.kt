/*
 * Simulates a crash through the default uncaught-exception handler and checks that a later start
 * reports it once through AnalyticsCrashLogger. The test owns every input: a settable clock, an
 * app-state subject in which 101 counts as foreground, an impression subject behind a fake
 * interstitial controller, and preference storage shared across starts. Each startMonitor call
 * therefore acts like a new app start over the same saved state. The default handler and the Rx
 * plugins are restored after the test.
 */
package com.lorrafen.ads.analytics

import android.app.Application
import android.os.Looper
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.crash.AnalyticsCrashLogger
import com.lorrafen.ads.analytics.crash.CrashMonitor
import com.lorrafen.ads.controller.AdController
import com.lorrafen.ads.controller.state.LoadStateInfo
import com.lorrafen.ads.settings.SharedPreferencesStorage
import com.lorrafen.analytics.EventConsumer
import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.eventproviders.EventProvider
import com.lorrafen.clock.TimeProvider
import com.lorrafen.lifecycle.state.ApplicationStateSource
import com.lorrafen.r.t.metadata.WebViewInfoProvider
import com.lorrafen.rx.Option
import com.lorrafen.rx.Some
import com.lorrafen.stability.core.StabilityService
import io.reactivex.Observable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** B9 crash monitor: a crash while the app is in front is reported at the next start, with the ad
 *  shown and the memory at the crash; the seconds since the crash count from that report. */
@RunWith(RobolectricTestRunner::class)
class CrashMonitorTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private val events = mutableListOf<Event>()
    /**
     * Mutable so time can be moved between starts and elapsed seconds measured.
     */
    private val clock = object : TimeProvider { override var currentTime = 1_000_000L }
    private val appState = BehaviorSubject.createDefault(101)
    private val impressions = PublishSubject.create<Option<AdImpressionInfo>>()
    private val interstitial = object : AdController {
        override fun observeImpressions(): Observable<Option<AdImpressionInfo>> = impressions
        override fun observeLoadState(): Observable<LoadStateInfo> = Observable.never()
        override fun getImpressionData(): AdImpressionInfo? = null
    }
    /**
     * Captured when the test is created, so the replaced handler can be put back afterwards.
     */
    private val previousHandler = Thread.getDefaultUncaughtExceptionHandler()

    @After
    fun reset() {
        RxJavaPlugins.reset()
        Thread.setDefaultUncaughtExceptionHandler(previousHandler)
    }

    private fun startMonitor(): CrashMonitor {
        // Each call builds a new logger and monitor over the same app, so what one start saved is
        // visible to the next.
        val stability = StabilityService.getInstance(app)
        val logger = AnalyticsCrashLogger(object : EventProvider {
            override fun enrichEvent(eventBuilder: Event.PlainEventBuilder) {}
        }, WebViewInfoProvider(app), object : EventConsumer {
            override fun consume(event: Event) { events += event }
        }, stability)
        val monitor = CrashMonitor(object : ApplicationStateSource {
            override fun isInForeground() = appState.value == 101
            override fun asObservable(startWithCurrent: Boolean): Observable<Int> = appState
        }, listOf(interstitial), SharedPreferencesStorage(app), logger, clock, stability)
        // Runs start-up work posted to the main looper, so a pending crash report has been sent
        // before this returns.
        shadowOf(Looper.getMainLooper()).idle()
        return monitor
    }

    @Test
    fun crashInForegroundIsReportedAtNextStart() {
        // IO-scheduled work runs inline on the calling thread.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // Installs a no-op default handler before the monitor starts. The handler read back after
        // the start is then called directly to simulate the crash.
        Thread.setDefaultUncaughtExceptionHandler { _, _ -> }
        startMonitor()
        assertTrue(events.isEmpty())

        // The interstitial on screen at crash time, whose creativeId must appear in the report.
        impressions.onNext(Some(object : AdImpressionInfo {
            override val id = RandomImpressionId()
            override val adType = AdType.INTERSTITIAL
            override val revenue = 0.02
            override val loadTime = 0L
            override val showTime = 0L
            override val creativeId = "creative-7"
            override val network = AdNetwork.ADMOB
            override fun enrichEvent(eventBuilder: Event.PlainEventBuilder) {}
        }))
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), RuntimeException("crash"))

        // Three seconds later, a new start finds the saved crash.
        clock.currentTime += 3_000
        val next = startMonitor()
        val crash = events.single()
        assertEquals("ad_crash", crash.name)
        assertEquals("creative-7", crash.data.getString("creativeId"))
        assertTrue(crash.data.containsKey("ram_available"))
        clock.currentTime += 5_000
        // 5,000 ms after that start, which reads as 5 seconds.
        assertEquals(5L, next.secondsSinceStart)
        // Stays -1 here, because the app state has not changed since this start.
        assertEquals(-1L, next.secondsSinceResume)

        appState.onNext(100) // to the background: a later start finds no crash
        startMonitor()
        assertEquals(1, events.size)
    }
}
