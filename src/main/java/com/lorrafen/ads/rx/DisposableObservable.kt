/*
 * A base for Observables that are also Disposables: subclasses add subscriptions to one composite,
 * and dispose or isDisposed act on all of them.
 */
package com.lorrafen.ads.rx

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

internal abstract class DisposableObservable<T> : Observable<T>(), Disposable {

    protected val disposables = CompositeDisposable()

    override fun dispose() {
        disposables.dispose()
    }

    override fun isDisposed(): Boolean {
        return disposables.isDisposed
    }
}
