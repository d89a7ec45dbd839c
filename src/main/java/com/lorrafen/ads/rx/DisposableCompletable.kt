/*
 * A Completable that forwards completion or errors from sources passed to observe. Only the latest
 * subscriber is notified, and results arriving before any subscription are dropped.
 */
package com.lorrafen.ads.rx

import io.reactivex.Completable
import io.reactivex.CompletableObserver
import io.reactivex.disposables.CompositeDisposable

internal class DisposableCompletable : Completable() {

    private val disposables = CompositeDisposable()

    private var observer: CompletableObserver? = null

    private fun notifyComplete() {
        observer?.onComplete()
    }

    private fun notifyError(e: Throwable) {
        observer?.onError(e)
    }

    override fun subscribeActual(observer: CompletableObserver) {
        this.observer = observer
        // Disposing this composite cancels every observed source.
        observer.onSubscribe(disposables)
    }

    fun observe(source: Completable) {
        val disposable = source.subscribe(::notifyComplete, ::notifyError)
        disposables.add(disposable)
    }
}
