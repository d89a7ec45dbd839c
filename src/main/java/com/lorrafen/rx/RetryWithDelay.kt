package com.lorrafen.rx

import io.reactivex.Flowable
import io.reactivex.functions.Function
import org.reactivestreams.Publisher

import java.util.concurrent.TimeUnit

/**
 * Retries action every [retryRule] seconds. If [shouldRetryLast] = true - retries last value of [retryRule] infinitely.
 * Otheriwse -> error.
 */
open class RetryWithDelay(
    private val retryRule: IntArray = intArrayOf(3, 7, 15),
    private val shouldRetryLast: Boolean = false
) : Function<Flowable<Throwable>, Flowable<*>> {

    override fun apply(errors: Flowable<Throwable>): Flowable<*> {
        var attempt = 0
        return errors.flatMap { retryOrError(it, attempt++) }
    }

    private fun retryOrError(throwable: Throwable, attempt: Int): Publisher<*> {
        val delay: Int = when {
            // With the default rule, errors wait 3s, 7s, then 15s; the fourth error passes
            // through.
            attempt < retryRule.size -> retryRule[attempt]
            // Keeps waiting the last delay (15s by default) on every further error.
            shouldRetryLast -> retryRule.last()
            else -> return Flowable.error<Long>(throwable)
        }

        willScheduleRetry(delay)

        // The timer's emission triggers the resubscription.
        return Flowable.timer(
            delay.toLong(),
            TimeUnit.SECONDS
        )
    }

    // Called before each retry is scheduled; subclasses may override.
    open fun willScheduleRetry(delaySeconds: Int) {

    }
}
