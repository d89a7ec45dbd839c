/*
 * Groups an event consumer, common event properties and a time provider, which AdAnalyticsReporter
 * reads once at construction.
 */
package com.lorrafen.ads.core.loadcycle.analytics.deps

import com.lorrafen.ads.analytics.properties.CommonEventProperties
import com.lorrafen.analytics.EventConsumer
import com.lorrafen.clock.TimeProvider

internal interface AnalyticsDependencies {

    val analytics: EventConsumer

    val commonInfo: CommonEventProperties

    val calendar: TimeProvider
}
