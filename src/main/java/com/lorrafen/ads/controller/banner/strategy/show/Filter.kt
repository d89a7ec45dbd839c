/*
 * Base for show filters: compares a value against optional start and stop bounds and names the
 * bound that blocks. Subclasses are Observables that emit the result of evaluate.
 */
package com.lorrafen.ads.controller.banner.strategy.show

import com.lorrafen.ads.rx.DisposableObservable
import io.reactivex.disposables.Disposable

internal abstract class Filter<T : Comparable<T>>(
    private val name: String,
    val stopValue: T?,
    val startValue: T?
) : DisposableObservable<ShowResult>(), Disposable {

    /**
     * The start bound is inclusive and the stop bound is exclusive, and start is checked first.
     * With start=3 and stop=10: 2 gives Limited("start_name"), 3 through 9 give Allowed, and 10
     * gives Limited("stop_name"). A null bound is skipped.
     */
    protected fun evaluate(value: T): ShowResult {
        if (startValue != null && value < startValue) {
            return ShowResult.Limited("start_$name")
        }
        if (stopValue != null && value >= stopValue) {
            return ShowResult.Limited("stop_$name")
        }
        return ShowResult.Allowed
    }

    override fun toString(): String {
        return "Filter($name): start=$startValue stop=$stopValue"
    }
}
