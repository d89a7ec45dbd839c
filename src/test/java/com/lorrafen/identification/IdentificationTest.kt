/*
 * Tests the identification provider's readiness gate and the retry schedules for the identifiers.
 * The first test subscribes to the gate and to both id streams, then runs main-looper tasks in
 * real time until the gate completes or ten seconds pass. The second test installs a virtual clock
 * as the computation scheduler, so each retry delay is reached only by advancing that clock. The
 * @After reset removes that clock before any later test runs.
 */
package com.lorrafen.identification

import android.os.Looper
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.firebase.installations.FirebaseInstallations
import com.lorrafen.rx.RetryWithDelay
import io.reactivex.Single
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class IdentificationTest {

    /**
     * Without this reset, the TestScheduler installed in retryRules would stay the computation
     * scheduler for every later test in the same process.
     */
    @After
    fun reset() = RxJavaPlugins.reset()

    /** The gate that requests wait on opens once the ad id and the installation id have arrived. */
    @Test
    fun idGateOpensWhenIdsArrive() {
        val ids = IdentificationProvider.getInstanceWith(RuntimeEnvironment.getApplication())
        // Subscribing before the loop records the completion whenever it arrives, even if it comes
        // during the first idle().
        val gate = ids.completeWhenIdsReady().test()
        val adId = ids.adInfoIdSingle.test()
        val installationId = ids.firebaseInstanceId.test()
        // idle() runs the tasks that the id sources post to the main thread, and the sleep gives
        // background threads time to work. The ten-second cap makes a gate that never opens fail
        // at assertComplete instead of hanging.
        val deadline = System.currentTimeMillis() + 10_000
        while (gate.completions() == 0L && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        gate.assertComplete()
        adId.assertValue(AdvertisingIdClient.AD_ID)
        installationId.assertValue(FirebaseInstallations.INSTALLATION_ID)
    }

    /** Ad id and installation id: 5, 15, 30 and 300 s, then the error; Adjust id: every 2 s, without end. */
    @Test
    fun retryRules() {
        val time = TestScheduler()
        // Rx timers use the computation scheduler by default, so with this handler any delay
        // scheduled there waits for advanceTimeBy.
        RxJavaPlugins.setComputationSchedulerHandler { time }
        var tries = 0
        // Every subscription runs the callable, which counts and then throws, so tries equals the
        // number of attempts.
        val failing = Single.fromCallable<String> { tries++; throw IllegalStateException("not ready") }

        val ids = failing.retryWhen(RetryWithDelay(IdentificationRetryRules.retryRules)).test()
        // The tries come at 0, 5, 20, 50 and 350 s, so 349 s gives 4 tries and no error yet.
        time.advanceTimeBy(5 + 15 + 30 + 300 - 1, TimeUnit.SECONDS)
        assertEquals(4, tries)
        ids.assertNoErrors()
        // At 350 s the fifth try fails, and with no delay left the error reaches the subscriber.
        time.advanceTimeBy(1, TimeUnit.SECONDS)
        assertEquals(5, tries)
        ids.assertError(IllegalStateException::class.java)

        tries = 0
        val adjust = failing.retryWhen(RetryWithDelay(IdentificationRetryRules.adjustRetryRules, true)).test()
        // One immediate try plus 200 / 2 = 100 retries gives 101.
        time.advanceTimeBy(2 * 100L, TimeUnit.SECONDS)
        assertEquals(101, tries)
        assertTrue(adjust.errors().isEmpty())
    }
}
