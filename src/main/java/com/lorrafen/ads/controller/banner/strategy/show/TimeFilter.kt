/*
 * Checks elapsed time from valueProvider against start and stop bounds. It emits a result when
 * subscribed and again when each bound is crossed. Time is read only then, so no polling is
 * needed.
 */
package com.lorrafen.ads.controller.banner.strategy.show

import com.lorrafen.ads.banner.timer.CurrentTimeProvider
import io.reactivex.Completable
import io.reactivex.Observer
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit

internal class TimeFilter(
    name: String,
    stopValue: Long? = null,
    startValue: Long? = null,
    val valueProvider: CurrentTimeProvider,
    private val timeUnit: TimeUnit = TimeUnit.SECONDS
) : Filter<Long>(name, stopValue, startValue) {

    override fun subscribeActual(observer: Observer<in ShowResult>) {
        observer.onSubscribe(this)
        // The time is read once and used both for the first result and for computing the timer
        // delays.
        val currentTime = valueProvider.getCurrentTime()
        observer.onNext(evaluate(currentTime))
        // A timer is set only for a bound still ahead. For example, with start=30, stop=60 and a
        // current time of 10, timers re-evaluate after 21 and 51 units.
        if (startValue != null && currentTime < startValue) {
            scheduleExpiry(startValue - currentTime, observer)
        }
        if (stopValue != null && currentTime < stopValue) {
            scheduleExpiry(stopValue - currentTime, observer)
        }
    }

    private fun scheduleExpiry(
        expireTime: Long,
        observer: Observer<in ShowResult>
    ) {
        // One extra unit makes the value read when the timer fires fall past the boundary, rather
        // than on it.
        disposables.add(
            Completable.timer(expireTime + 1L, timeUnit)
                .subscribeBy { observer.onNext(evaluate(valueProvider.getCurrentTime())) }
        )
    }
}
