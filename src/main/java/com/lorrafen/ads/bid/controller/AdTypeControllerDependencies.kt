/*
 * Pairs one ad type and its starting PreBidConfig with the shared controller dependencies. Each
 * ControllerDependencies member is read through controllerDi on every access rather than copied.
 */
package com.lorrafen.ads.bid.controller

import com.lorrafen.ads.AdType
import com.lorrafen.ads.prebid.attempt.BidAttemptReporter
import com.lorrafen.ads.prebid.config.PreBidConfig
import com.lorrafen.clock.TimeProvider
import com.lorrafen.lifecycle.session.SessionManager

/**
 * Combines global controller dependencies and per adType config.
 */
@Suppress("WeakerAccess") // DI dependency
class AdTypeControllerDependencies(
    val initialConfig: PreBidConfig,
    val adType: AdType,
    val controllerDi: ControllerDependencies
) : ControllerDependencies {

    override val calendar: TimeProvider get() = controllerDi.calendar
    override val sessionTracker: SessionManager get() = controllerDi.sessionTracker
    override val logger: BidAttemptReporter get() = controllerDi.logger
    override val adapterFactory get() = controllerDi.adapterFactory
}
