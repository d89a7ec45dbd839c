/*
 * Declares the clock, session tracker, bid attempt reporter and bidder provider that ad type
 * controllers get from dependency injection.
 */
package com.lorrafen.ads.bid.controller

import com.lorrafen.ads.bid.BidProvider
import com.lorrafen.ads.prebid.attempt.BidAttemptReporter
import com.lorrafen.clock.TimeProvider
import com.lorrafen.lifecycle.session.SessionManager

/**
 * Application level dependencies for bid manager.
 */
interface ControllerDependencies {
    val calendar: TimeProvider
    val sessionTracker: SessionManager
    val logger: BidAttemptReporter
    val adapterFactory: BidProvider
}
