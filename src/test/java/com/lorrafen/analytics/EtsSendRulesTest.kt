/*
 * Checks when BatchSendController asks for a batch and which cutoff
 * CleanUpOutdatedEventsController deletes with, using hand-written fakes instead of the real
 * store. The shared config sets a threshold of 25 events, a 60 s timer and a 20-day event
 * lifetime. The shared session stays active while its state subject holds 101, and it starts with
 * that value. The send test drives an event-count subject and a TestScheduler, and records each
 * requested batch size. The cleanup test records each argument passed to deleteEvent and polls in
 * real time until two have arrived.
 */
package com.lorrafen.analytics

import com.lorrafen.analytics.client.ClientStatus
import com.lorrafen.analytics.ets.config.ConfigManager
import com.lorrafen.analytics.ets.config.EtsConfig
import com.lorrafen.analytics.ets.config.EtsConfigImpl
import com.lorrafen.analytics.ets.storage.BatchSendController
import com.lorrafen.analytics.ets.storage.CleanUpOutdatedEventsController
import com.lorrafen.analytics.ets.utils.SchedulerProvider
import com.lorrafen.analytics.events.EventBatchSender
import com.lorrafen.analytics.events.EventDeleter
import com.lorrafen.analytics.module.EtsTrackerModule
import com.lorrafen.clock.TimeProvider
import com.lorrafen.identification.Identifiers
import com.lorrafen.lifecycle.session.SessionManager
import com.lorrafen.lifecycle.session.SessionView
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import io.reactivex.subjects.BehaviorSubject
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

/** The ETS send rules: a batch by count or by timer once the session is active; outdated rows. */
class EtsSendRulesTest {

    /**
     * Fixed config read by both tests; the observe methods each emit it once and complete, so
     * nothing changes it afterwards.
     */
    private val config = object : ConfigManager {
        override val config: EtsConfig = EtsConfigImpl.EtsConfigBuilder().setEnabled(true)
            .setBatchThresholdCount(25).setBatchTimeThresholdSeconds(60).setEventLifetimeDays(20).build()
        override fun observeConfig(): Observable<EtsConfig> = Observable.just(config)
        override fun observeEnabled(): Observable<Boolean> = Observable.just(true)
    }

    /**
     * Seeded with 101, so the session counts as active from the first subscription; the view's
     * state, stateChanges, activeChanges and isActive all read this one subject.
     */
    private val states = BehaviorSubject.createDefault(101)
    private val session = object : SessionManager {
        private val view = object : SessionView {
            override val id = 1
            override val state get() = states.value!!
            override val stateChanges: Observable<Int> = states
        }
        override val session: SessionView = view
        override val sessionChanges: Observable<SessionView> = Observable.just(view)
        // Each state maps to whether it equals 101, so the seeded value delivers true at once.
        override val activeChanges: Observable<Boolean> = states.map { it == 101 }
        override val isActive get() = states.value == 101
    }

    @Test
    fun batchIsSentWhenTheCountIsReachedAndWhenTheTimerFires() {
        // The store's count stream; it starts at 0, so the controller sees an empty store until
        // the test pushes a value.
        val count = BehaviorSubject.createDefault(0L)
        val sent = CopyOnWriteArrayList<Int>()
        val store = object : EventBatchSender {
            override fun observeEventCount(): Observable<Long> = count
            // Records the size requested and pushes the count back to 0, so the count threshold is
            // not met again until the test raises it; it always returns the fixed 5.
            override fun sendBatch(batchSize: Int): Int {
                sent.add(batchSize)
                count.onNext(0L)
                return 5
            }
        }
        val status = object : ClientStatus {
            override val adid = "wifi"
            override val isServerAvailable = true
            override fun observeServerAvailability(): Observable<Boolean> = Observable.just(true)
            override fun observeNetworkAvailability(): Observable<Boolean> = Observable.just(true)
        }
        val ids = object : Identifiers {
            override val adjustId: Single<String> = Single.just("adjust")
            override val adInfoIdSingle: Single<String> = Single.just("gaid")
            override fun getAdInfoSingle(): Single<AdvertisingIdClient.Info> = Single.never()
            override val firebaseInstanceId: Single<String> = Single.just("fid")
            override val appId = "app"
            override fun getEuid() = ""
            override fun setEuid(euid: String) {}
        }
        // Virtual time for the computation and default schedulers, so the 60 s timer moves only on
        // advanceTimeBy, while io work runs at once on the calling thread and sends are visible
        // right after onNext.
        val time = TestScheduler()
        val schedulers = object : SchedulerProvider {
            override fun computation(): Scheduler = time
            override fun io(): Scheduler = Schedulers.trampoline()
            override fun defaultScheduler(): Scheduler = time
        }
        // Nothing else is called on the controller, so the test relies on it subscribing to its
        // inputs when it is constructed.
        BatchSendController(config, store, session, status, ids, EtsTrackerModule, schedulers)

        // 24 is one below the threshold of 25, so no batch is expected yet.
        count.onNext(24L)
        assertEquals(listOf<Int>(), sent)
        count.onNext(25L)
        assertEquals(listOf(25), sent)

        // Both advances count from virtual time 0: nothing happens at 59 s, and at 60 s, the
        // configured interval, a second batch of 25 is requested although the count is back to 0.
        time.advanceTimeBy(59, TimeUnit.SECONDS)
        assertEquals(1, sent.size)
        time.advanceTimeBy(1, TimeUnit.SECONDS)
        assertEquals(listOf(25, 25), sent)
    }

    @Test
    fun eachStartedSessionDeletesRowsOlderThanTheLifetime() {
        // Collects deleteEvent's argument, which this test expects to be a time cutoff in
        // milliseconds.
        val cutoffs = CopyOnWriteArrayList<Long>()
        val deleter = object : EventDeleter {
            override fun deleteEvent(id: Long): Int = 0.also { cutoffs.add(id) }
        }
        // 100 days in milliseconds (8,640,000,000); minus the 20-day lifetime, the expected cutoff
        // is 80 days, or 6,912,000,000.
        val now = 100L * 24 * 3600 * 1000
        CleanUpOutdatedEventsController(config, session, deleter, object : TimeProvider {
            override val currentTime = now
        }, EtsTrackerModule)

        // The controller is given no scheduler provider, so its work is awaited by polling every
        // 20 ms for up to 20 s until two cutoffs arrive.
        val end = System.currentTimeMillis() + 20_000
        while (cutoffs.size < 2 && System.currentTimeMillis() < end) Thread.sleep(20)
        // one run for the config, one for the started session
        assertEquals(listOf(80L * 24 * 3600 * 1000, 80L * 24 * 3600 * 1000), cutoffs.toList())
    }
}
