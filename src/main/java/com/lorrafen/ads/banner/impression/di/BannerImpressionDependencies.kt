/*
 * Bundle of the counters, clock, analytics consumer and common event properties that the banner
 * impression logger and tracker read when they are built.
 */
package com.lorrafen.ads.banner.impression.di

import com.lorrafen.ads.analytics.properties.CommonEventProperties
import com.lorrafen.ads.settings.ImpressionCounters
import com.lorrafen.analytics.EventConsumer
import com.lorrafen.clock.TimeProvider

internal interface BannerImpressionDependencies {

    val settings: ImpressionCounters

    val calendar: TimeProvider

    val analytics: EventConsumer

    val commonInfo: CommonEventProperties
}
