/*
 * Drives AvgEventManager with a fake session stream, a settable clock and stored totals. Each
 * session emission makes it compare the totals with the thresholds of the default analytics config
 * and send each newly reached event to the consumer. The clock starts at 1,000,000 ms and is later
 * moved eight days on.
 */
package com.lorrafen.ads.analytics

import android.app.Application
import com.lorrafen.ads.analytics.average.AvgEventManager
import com.lorrafen.ads.config.mapping.AdConfigFactory
import com.lorrafen.ads.settings.SharedPreferencesStorage
import com.lorrafen.analytics.EventConsumer
import com.lorrafen.analytics.event.Event
import com.lorrafen.clock.TimeProvider
import com.lorrafen.lifecycle.session.SessionManager
import com.lorrafen.lifecycle.session.SessionView
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.TimeUnit

/** First-week averages: each threshold reached fires its event once; after seven days none fire. */
@RunWith(RobolectricTestRunner::class)
class AvgEventsTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private val sessions = PublishSubject.create<SessionView>()
    /**
     * The value the fake clock returns, moved forward directly by the test.
     */
    private var now = 1_000_000L
    private val events = mutableListOf<String>()

    private fun resumedSession() = sessions.onNext(object : SessionView {
        override val id = 1
        override val state = 102
        override val stateChanges: Observable<Int> = Observable.just(102)
    })

    @Test
    fun thresholdsFireOnceInTheFirstWeek() {
        val storage = SharedPreferencesStorage(app)
        storage.spentTime = 8_000L
        storage.interstitialClicks = 2
        storage.bannerClicks = 1
        storage.interstitialImpressions = 10
        val sessionManager = object : SessionManager {
            // Throws if read, and this test passes without the manager reading it.
            override val session: SessionView get() = throw UnsupportedOperationException()
            override val sessionChanges: Observable<SessionView> = sessions
            override val activeChanges = Observable.never<Boolean>()
            override val isActive = true
        }
        val clock = object : TimeProvider { override val currentTime get() = now }
        val analytics = object : EventConsumer { override fun consume(event: Event) { events += event.name } }
        // The manager is not kept in a variable and reacts only through its subscription to
        // sessions.
        AvgEventManager(sessionManager, AdConfigFactory().createConfig(null).analyticsConfig, clock, storage, analytics)

        resumedSession()
        // With these totals the time and click events fire, and no impression event does.
        assertEquals(listOf("ad_fire_avg_time_7d", "ad_fire_avg_click_7d"), events)
        resumedSession()
        // A second session with the same totals sends nothing, since each event fires once.
        assertEquals(2, events.size)

        storage.interstitialImpressions = 40
        now += TimeUnit.DAYS.toMillis(8)
        resumedSession()
        // Impressions are raised and the clock is eight days on, yet no new event is sent.
        assertEquals(2, events.size)
    }
}
