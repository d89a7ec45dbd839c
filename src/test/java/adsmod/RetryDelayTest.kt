/*
 * Tests the retry delay provider: successive nextDelay calls walk the delay list and stay on its
 * last entry, an app state pushed through a subject can send the walk back to the start, and a new
 * strategy decides where the walk goes on.
 */
package adsmod

import com.lorrafen.ads.control.DefaultRetryDelayProvider
import com.lorrafen.lifecycle.state.ApplicationStateSource
import com.lorrafen.net.ConnectivityMonitor
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RetryDelayTest {

    /**
     * The subject is the provider's only source of app states, because asObservable ignores
     * startWithCurrent and emits nothing until the test pushes a value.
     */
    private val appStates = PublishSubject.create<Int>()
    private val app = object : ApplicationStateSource {
        override fun isInForeground() = false
        override fun asObservable(startWithCurrent: Boolean): Observable<Int> = appStates
    }

    private fun provider(vararg delays: Long) = DefaultRetryDelayProvider(
        delays.toList(), ConnectivityMonitor.getInstance(RuntimeEnvironment.getApplication()), app
    )

    @Test
    fun stepsThroughTheStrategyHoldsTheLastAndRewindsInTheForeground() {
        val retry = provider(1, 5, 10)
        // Trace: 1, 5 and 10 come from the list, and the fourth call stays on the last entry, 10.
        assertEquals(listOf(1L, 5L, 10L, 10L), List(4) { retry.nextDelay() })
        appStates.onNext(100)
        // Pushing state 100 leaves the position where it was.
        assertEquals(10L, retry.nextDelay())
        appStates.onNext(101)
        // Pushing state 101 returns the walk to the first entry, 1.
        assertEquals(1L, retry.nextDelay())
    }

    @Test
    fun aNewStrategyKeepsTheCurrentDelayOrTheFirstNotShorter() {
        val retry = provider(1, 5, 10)
        repeat(3) { retry.nextDelay() }
        retry.strategy = listOf(2, 8, 20)
        // The current delay is 10, and 20 is the first entry of 2, 8, 20 that is not below it.
        assertEquals(20L, retry.nextDelay())
        retry.strategy = listOf(20, 30)
        // The current delay is 20, and it is found at the head of 20, 30.
        assertEquals(20L, retry.nextDelay())
        retry.strategy = listOf(2, 4)
        // Neither entry of 2, 4 reaches 20, so the last entry, 4, is returned.
        assertEquals(4L, retry.nextDelay())
    }
}
