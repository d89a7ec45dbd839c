/*
 * Forwards load-state and impression events from a swappable inner AdController into two
 * long-lived subjects. Subscribers keep one stream while setController replaces the source
 * underneath. Each swap drops the old forwarding subscriptions before subscribing to the new
 * controller.
 */
package com.lorrafen.ads.controller

import com.lorrafen.ads.analytics.AdImpressionInfo
import com.lorrafen.ads.controller.state.LoadStateInfo
import com.lorrafen.rx.Option
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

/**
 * Ad controller wrapper for full controller replacement without losing subscription.
 */
internal class AdControllerImpl : AdController {

    private var controller: AdController? = null
    /**
     * PublishSubject keeps no last value, so a subscriber only sees events emitted after it
     * subscribes.
     */
    private val loadStateSubject: PublishSubject<LoadStateInfo> = PublishSubject.create()
    private val impressionSubject: PublishSubject<Option<AdImpressionInfo>> =
        PublishSubject.create()
    private var disposables = CompositeDisposable()

    fun setController(controller: AdController?) {
        // Setting the same controller again keeps its existing subscriptions instead of clearing
        // and resubscribing.
        if (this.controller == controller) {
            return
        }
        this.controller = controller
        // Clearing first stops the previous controller's events from reaching the subjects; a null
        // controller leaves both subjects with no source.
        disposables.clear()
        controller?.observeLoadState()?.subscribe { loadStateSubject.onNext(it) }
            ?.let(disposables::add)
        controller?.observeImpressions()?.subscribe { impressionSubject.onNext(it) }
            ?.let(disposables::add)
    }

    override fun observeImpressions(): Observable<Option<AdImpressionInfo>> = impressionSubject

    override fun observeLoadState(): Observable<LoadStateInfo> = loadStateSubject

    override fun getImpressionData(): AdImpressionInfo? {
        // Reads through to the current controller, giving null when none is set.
        return controller?.getImpressionData()
    }

}
