/*
 * Exercises the Rx helpers: RetryWithDelay on a virtual computation scheduler, the Option type's
 * null filtering, and the bridges from Rx sources to coroutines and flows. The retry tests swap in
 * a TestScheduler, so delays pass only when the test advances time, and the plugin reset after
 * each test removes that swap.
 */
package base

import com.lorrafen.rx.None
import com.lorrafen.rx.RetryWithDelay
import com.lorrafen.rx.Some
import com.lorrafen.rx.filterSome
import com.lorrafen.rx.fromNullable
import evnonor.asFlow
import evnonor.awaitCompletion
import evnonor.awaitSingle
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.IOException
import java.util.concurrent.TimeUnit

class RxRulesTest {
    @After fun reset() = RxJavaPlugins.reset()

    @Test
    fun retryWithDelayWaitsEachRuleStepThenFails() {
        val scheduler = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { scheduler }
        var attempts = 0
        val delays = mutableListOf<Int>()
        val retry = object : RetryWithDelay(intArrayOf(2, 5)) {
            override fun willScheduleRetry(delaySeconds: Int) { delays += delaySeconds }
        }
        // defer runs once per subscription, so attempts counts the tries: the first runs at once,
        // and each retry waits for its rule step.
        val test = Flowable.defer { attempts++; Flowable.error<Int>(IOException("down")) }.retryWhen(retry).test()
        assertEquals(1, attempts)
        // With steps 2 and 5 nothing happens at 1 s, the second try comes at 2 s and the third at
        // 7 s, after which the rules run out and the error reaches the subscriber.
        scheduler.advanceTimeBy(1, TimeUnit.SECONDS); assertEquals(1, attempts)
        scheduler.advanceTimeBy(1, TimeUnit.SECONDS); assertEquals(2, attempts)
        scheduler.advanceTimeBy(5, TimeUnit.SECONDS); assertEquals(3, attempts)
        test.assertError(IOException::class.java)
        assertEquals(listOf(2, 5), delays)
    }

    @Test
    fun retryLastForeverWhenAsked() {
        val scheduler = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { scheduler }
        var attempts = 0
        // Tries 1 to 4 fail; with shouldRetryLast the single 1 s step repeats, so retries at 1, 2,
        // 3 and 4 s make try 5 at 4 s, which emits 5.
        val test = Flowable.defer { if (++attempts < 5) Flowable.error(IOException()) else Flowable.just(attempts) }
            .retryWhen(RetryWithDelay(intArrayOf(1), shouldRetryLast = true)).test()
        scheduler.advanceTimeBy(4, TimeUnit.SECONDS)
        test.assertValue(5)
    }

    @Test
    fun optionDropsNulls() {
        assertEquals(None, fromNullable<String>(null))
        Observable.just(fromNullable("a"), fromNullable<String>(null), fromNullable("b"))
            .filterSome().map(Some<String>::value).test().assertValues("a", "b")
    }

    @Test
    fun awaitHelpersBridgeRxToCoroutines() = runBlocking {
        assertEquals(7, Single.just(7).awaitSingle())
        Completable.complete().awaitCompletion()
        // awaitSingle rethrows the Single's own exception, not a wrapper.
        val failure = runCatching { Single.error<Int>(IOException("x")).awaitSingle() }.exceptionOrNull()
        assertTrue(failure is IOException)
        assertEquals(listOf(1, 2, 3), Observable.just(1, 2, 3).asFlow().toList())
    }
}
