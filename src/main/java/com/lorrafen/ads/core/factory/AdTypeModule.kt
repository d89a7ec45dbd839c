/*
 * Builds a bid requester for one ad type. Subclasses call createAdController, which wraps the
 * analytics consumer in an attempt reporter and bundles it with the context, default bid adapter
 * factory, clock and session tracker. It pairs that bundle with the starting config and this
 * module's ad type, then hands the result to BidManager2.
 */
package com.lorrafen.ads.core.factory

import android.content.Context
import com.lorrafen.ads.AdType
import com.lorrafen.ads.bid.BidManager2
import com.lorrafen.ads.bid.BidProvider
import com.lorrafen.ads.bid.BidRequester
import com.lorrafen.ads.prebid.attempt.AnalyticsBidAttemptReporter
import com.lorrafen.ads.prebid.config.PreBidConfig
import com.lorrafen.ads.bid.controller.AdTypeControllerDependencies
import com.lorrafen.ads.bid.controller.DefaultControllerDependencies
import com.lorrafen.analytics.EventConsumer
import com.lorrafen.clock.TimeProvider
import com.lorrafen.lifecycle.session.SessionManager

/**
 * The ad type fixed at construction is the only per-subclass input that createAdController uses.
 */
abstract class AdTypeModule(
    private val adType: AdType
) {
    protected fun createAdController(
        initialConfig: PreBidConfig,
        context: Context,
        analytics: EventConsumer,
        sessionTracker: SessionManager,
        calendar: TimeProvider,
        defaultBidAdapterFactory: BidProvider
    ): BidRequester {
        val reporter = AnalyticsBidAttemptReporter(analytics)
        val dependencies = DefaultControllerDependencies(
            context,
            reporter,
            defaultBidAdapterFactory,
            calendar,
            sessionTracker
        )
        val controllerDependencies =
            AdTypeControllerDependencies(initialConfig, adType, dependencies)
        return BidManager2(controllerDependencies)
    }
}
