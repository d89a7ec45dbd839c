/*
 * A plain holder that passes the counters, clock, event consumer and common properties, as given,
 * to the interstitial trackers through InterstitialDependencies.
 */
package com.lorrafen.ads.controller.interstitial.tracking.dependencies

import com.lorrafen.ads.analytics.properties.CommonEventProperties
import com.lorrafen.ads.settings.ImpressionCounters
import com.lorrafen.analytics.EventConsumer
import com.lorrafen.clock.TimeProvider

internal class DefaultInterstitialDependencies(
    override val settings: ImpressionCounters,
    override val clock: TimeProvider,
    override val analytics: EventConsumer,
    override val commonInfo: CommonEventProperties
) : InterstitialDependencies
