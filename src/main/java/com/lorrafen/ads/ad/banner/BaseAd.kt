package com.lorrafen.ads.ad.banner

import com.lorrafen.ads.analytics.AdImpressionInfo
import com.lorrafen.ads.banner.impression.BannerInteractionListener
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * One loaded banner of a network. Its state goes from 0 (loaded) to 1 (shown: an impression) and 2 (clicked);
 * each accepted change goes to the logger and to [events]. Subclasses show and release their own view.
 */
abstract class BaseAd(
    final override val info: AdImpressionInfo,
    private val logger: BannerInteractionListener
) : BannerAd {

    private val eventSubject = PublishSubject.create<Int>()
    override val events: Observable<Int> = eventSubject

    @Volatile
    private var state = 0

    override val isShowing: Boolean
        get() = state == 1 || state == 2

    /**
     * 1 is accepted only once, from 0, and 2 only while shown; nothing after [destroy].
     */
    @Synchronized
    protected fun sendEvent(event: Int): Boolean {
        if (state == DESTROYED || (event == 1 && state != 0) || (event == 2 && state != 1)) return false
        state = event
        if (event == 1) logger.onImpression() else logger.onClick()
        eventSubject.onNext(event)
        return true
    }

    @Synchronized
    override fun destroy() {
        if (state == DESTROYED) return
        state = DESTROYED
        eventSubject.onComplete()
    }

    private companion object {
        const val DESTROYED = -1
    }
}
