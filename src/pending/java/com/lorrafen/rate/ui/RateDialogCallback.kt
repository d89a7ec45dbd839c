/*
 * Turns rate dialog clicks and dismissal into settings updates, logged events and integer codes
 * passed to callbackSubject.onNext: 4 for negative, 3 for positive and 2 for dismissal.
 */
package com.lorrafen.rate.ui

import pm.d_2
import rateevents.EventLogger
import rateevents.RateEvent
import ratelog.RateLogger
import ratesettings.RateSettings

/**
 * Callback for all rate dialog events.
 */
internal class RateDialogCallback(
    private val settings: RateSettings,
    private val logger: EventLogger,
    private val callbackSubject: d_2<Int>,
    private val version: String
) : RateDialogListener {

    override fun onNegativeClicked() {
        logger.log(RateEvent.rate_popup_shown_later, version)
        // canceled
        callbackSubject.onNext(4)
        RateLogger.debug("Negative button clicked")
    }

    override fun onPositiveClicked() {
        // Only the positive path marks the app as rated; the negative path logs and emits without
        // changing settings.
        settings.setRated(true)
        logger.log(RateEvent.rate_popup_shown_rate, version)
        // rated
        callbackSubject.onNext(3)
        RateLogger.debug("Positive button clicked")
    }

    override fun onDismiss() {
        // closed
        callbackSubject.onNext(2)
    }
}
