package app.adtracking2

import nl.Observable
import nl.Observer
import ql.CompositeDisposable

internal class ObservableRelay<Type> : Observable<Type>() {

    /**
     * Only one observer is held, and a later subscription replaces it.
     */
    private var observer: Observer<in Type>? = null
    private val disposables = CompositeDisposable()

    private fun subscribeSource(source: Observable<Type>) {
        val disposable = source.x0(
            ::emitNext,
            ::emitError
        )
        disposables.c(disposable)
    }

    /**
     * Items that arrive before any subscription are dropped, because observer is still null.
     */
    private fun emitNext(o: Type) {
        observer?.onNext(o)
    }

    private fun emitError(e: Throwable) {
        observer?.onError(e)
    }

    override fun subscribeActual(observer: Observer<in Type>) {
        this.observer = observer
        observer.a(disposables)
    }

    fun addSource(source: Observable<Type>) {
        disposables.d()
        subscribeSource(source)
    }

    fun addSources(vararg sources: Observable<Type>) {
        disposables.d()
        sources.forEach {
            subscribeSource(it)
        }
    }
}
