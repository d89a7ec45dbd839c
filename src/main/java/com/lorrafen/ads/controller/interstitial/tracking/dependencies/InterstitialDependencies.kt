/*
 * The services the interstitial trackers copy at construction: a time source, shared event
 * properties, an event sink and impression counters.
 */
package com.lorrafen.ads.controller.interstitial.tracking.dependencies

import com.lorrafen.ads.analytics.properties.CommonEventProperties
import com.lorrafen.ads.settings.ImpressionCounters
import com.lorrafen.analytics.EventConsumer
import com.lorrafen.clock.TimeProvider

internal interface InterstitialDependencies {

    val clock: TimeProvider
    val commonInfo: CommonEventProperties
    val analytics: EventConsumer

    /**
     * In the shown code only ImpressionTracker reads settings, to increment click and impression
     * counts.
     */
    val settings: ImpressionCounters
}
