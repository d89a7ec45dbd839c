package com.lorrafen.ads.bid.controller

import android.content.Context
import com.lorrafen.ads.bid.BidProvider
import com.lorrafen.ads.prebid.attempt.BidAttemptReporter
import com.lorrafen.clock.TimeProvider
import com.lorrafen.lifecycle.session.SessionManager

/**
 * Default dependencies for ad type controllers.
 */
@Suppress("LongParameterList") // DI dependency
internal class DefaultControllerDependencies(
    private val context: Context,
    override val logger: BidAttemptReporter,
    override val adapterFactory: BidProvider,
    override val calendar: TimeProvider,
    override val sessionTracker: SessionManager
) : ControllerDependencies
