/*
 * Holds an Int for one observer, which gets the current value on subscribe and then every
 * assignment, even an equal one.
 */
package com.lorrafen.ads.rx

import io.reactivex.Observer

internal class IntValueSubject(value: Int) : DisposableObservable<Int>() {

    private var observer: Observer<in Int>? = null

    var value: Int = value
        set(value) {
            field = value
            observer?.onNext(value)
        }

    override fun subscribeActual(observer: Observer<in Int>) {
        this.observer = observer
        observer.onSubscribe(this)
        observer.onNext(value)
    }

    override fun dispose() {
        super.dispose()

        observer = null
    }
}
