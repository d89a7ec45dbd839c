/*
 * Relays items and errors from replaceable source Observables to a single observer. setSource and
 * setSources cancel earlier source subscriptions before subscribing to the new sources.
 */
package com.lorrafen.ads.rx

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposables

internal class RelayObservable<Type : Any> : Observable<Type>() {

    private val disposables = CompositeDisposable()
    private var observer: Observer<in Type>? = null

    private fun subscribeSource(source: Observable<Type>) {
        // Completion of a source is not forwarded, so the observer never gets onComplete.
        val disposable = source.subscribe(::emitNext, ::emitError)
        disposables.add(disposable)
    }

    private fun emitNext(t: Type) {
        observer?.onNext(t)
    }

    private fun emitError(e: Throwable) {
        observer?.onError(e)
    }

    /**
     * Single observer; values emitted before subscribe are dropped. Disposing it only detaches
     * the observer; the container and its sources stay usable.
     */
    override fun subscribeActual(observer: Observer<in Type>) {
        this.observer = observer
        observer.onSubscribe(Disposables.fromAction {
            // This identity check keeps an older subscription's dispose from detaching a newer
            // observer.
            if (this.observer === observer) {
                this.observer = null
            }
        })
    }

    fun setSource(source: Observable<Type>) {
        disposables.clear()
        subscribeSource(source)
    }

    fun setSources(vararg sources: Observable<Type>) {
        disposables.clear()
        sources.forEach(::subscribeSource)
    }
}
