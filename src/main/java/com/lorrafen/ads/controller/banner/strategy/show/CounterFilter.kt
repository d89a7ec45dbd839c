/*
 * Turns each integer from the value stream into a ShowResult using the bounds that Filter checks.
 */
package com.lorrafen.ads.controller.banner.strategy.show

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.rxkotlin.subscribeBy

internal class CounterFilter(
    name: String,
    stopValue: Int? = null,
    startValue: Int? = null,
    private val value: Observable<Int>
) : Filter<Int>(name, stopValue, startValue) {

    /**
     * Passes the filter itself as the Disposable and keeps the inner subscription in the inherited
     * disposables. Each upstream value gives one result, including repeats.
     */
    override fun subscribeActual(observer: Observer<in ShowResult>) {
        observer.onSubscribe(this)
        disposables.add(
            value.subscribeBy { observer.onNext(evaluate(it)) }
        )
    }
}
