/*
 * Turns rate dialog outcomes into side effects. Each button click logs an analytics event tagged
 * with the given version string and pushes a state code onto the shared subject, and the positive
 * click first marks storage as rated. A dismiss only emits its code.
 */
package com.lorrafen.rate.ui

import com.lorrafen.rate.analytics.RateEvent
import com.lorrafen.rate.analytics.RateEventLogger
import com.lorrafen.rate.log.RateLog
import com.lorrafen.rate.storage.RateStorage
import io.reactivex.subjects.Subject

internal class RateCallbackImpl(
    private val settings: RateStorage,
    private val logger: RateEventLogger,
    private val callbackSubject: Subject<Int>,
    private val version: String
) : RateCallback {

    override fun onNegativeClick() {
        logger.logEvent(RateEvent.rate_popup_shown_later, version)
        // state: canceled
        callbackSubject.onNext(4)
        RateLog.info("Negative button clicked")
    }

    /**
     * The rated flag is written to storage before the event is logged and the state is emitted.
     */
    override fun onPositiveClick() {
        settings.setRated(true)
        logger.logEvent(RateEvent.rate_popup_shown_rate, version)
        // state: rated
        callbackSubject.onNext(3)
        RateLog.info("Positive button clicked")
    }

    override fun onDismiss() {
        // state: closed
        callbackSubject.onNext(2)
    }
}
