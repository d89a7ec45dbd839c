/*
 * Forwards items and errors from replaceable source observables to one current subscriber. Sources
 * are subscribed eagerly into a single CompositeDisposable, and adding sources clears the earlier
 * ones first. Items that arrive while there is no subscriber are dropped.
 */
package app.adtracking2

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposables

internal class ObservableRelay<Type : Any> : Observable<Type>() {

    private var observer: Observer<in Type>? = null
    private val disposables = CompositeDisposable()

    private fun subscribeSource(source: Observable<Type>) {
        val disposable = source.subscribe(
            ::emitNext,
            ::emitError
        )
        disposables.add(disposable)
    }

    private fun emitNext(o: Type) {
        observer?.onNext(o)
    }

    private fun emitError(e: Throwable) {
        observer?.onError(e)
    }

    /**
     * A new subscriber replaces the old one, and disposing clears the field only if it still holds
     * that subscriber.
     */
    override fun subscribeActual(observer: Observer<in Type>) {
        this.observer = observer
        observer.onSubscribe(Disposables.fromAction {
            if (this.observer === observer) {
                this.observer = null
            }
        })
    }

    fun addSource(source: Observable<Type>) {
        disposables.clear()
        subscribeSource(source)
    }

    fun addSources(vararg sources: Observable<Type>) {
        disposables.clear()
        sources.forEach {
            subscribeSource(it)
        }
    }
}
