/*
 * Checks that OneTimeTimer and IntervalTimer keep the unexpired part of their period across stop
 * and start. Computation work runs on a TestScheduler and main-thread work runs inline, and
 * advance moves the system clock and that scheduler together, so each step is one consistent
 * amount of elapsed time.
 */
package base

import app.log.TimerLog
import app.timer.IntervalTimer
import app.timer.OneTimeTimer
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import java.util.concurrent.TimeUnit

/** Both timers keep their remaining time across stop/start, as the ad refresh and battery tracking rely on. */
@RunWith(RobolectricTestRunner::class)
class TimersTest {
    private val scheduler = TestScheduler()

    @Before fun plugins() {
        RxJavaPlugins.setComputationSchedulerHandler { scheduler }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
    }

    @After fun reset() { RxJavaPlugins.reset(); RxAndroidPlugins.reset() }

    private fun advance(ms: Long) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(ms))
        scheduler.advanceTimeBy(ms, TimeUnit.MILLISECONDS)
    }

    @Test
    fun oneTimeTimerResumesRemainingTimeAndFiresOnce() {
        var fired = 0
        val timer = OneTimeTimer(1000, TimerLog) { fired++ }
        timer.start(); advance(400); timer.stop()
        advance(5000)
        assertEquals(0, fired)
        // 400 ms ran before the stop, so the timer needs the remaining 600: nothing at 999 ms in
        // total, one call at 1000.
        timer.start(); advance(599)
        assertEquals(0, fired)
        advance(1); assertEquals(1, fired)
        // Once it has fired, a later start does not fire it again.
        timer.start(); advance(5000)
        assertEquals(1, fired)
    }

    @Test
    fun intervalTimerKeepsSpacingAcrossPauses() {
        var ticks = 0
        val timer = IntervalTimer("test", 1000) { ticks++ }
        timer.start()
        advance(0); assertEquals(1, ticks)
        // The first tick is immediate and the second comes at 1000 ms, leaving 300 ms of the next
        // period used, so after the pause the third tick needs only 700 ms more.
        advance(1300); assertEquals(2, ticks)
        timer.stop(); advance(10_000)
        timer.start(); advance(699)
        assertEquals(2, ticks)
        advance(1); assertEquals(3, ticks)
    }
}
