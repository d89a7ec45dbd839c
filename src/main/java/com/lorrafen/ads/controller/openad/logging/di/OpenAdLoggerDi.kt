/*
 * The two dependencies every open-ad logger reads: the shared event properties and the analytics
 * sink.
 */
package com.lorrafen.ads.controller.openad.logging.di

import com.lorrafen.ads.analytics.properties.CommonEventProperties
import com.lorrafen.analytics.EventConsumer

internal interface OpenAdLoggerDi {

    val commonInfo: CommonEventProperties
    val analytics: EventConsumer
}
