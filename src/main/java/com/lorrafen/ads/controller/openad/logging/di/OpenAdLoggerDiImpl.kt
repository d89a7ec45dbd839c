/*
 * Constructor-backed OpenAdLoggerDi used by the factory. analytics and commonInfo are fixed at
 * creation, and calendar is held privately.
 */
package com.lorrafen.ads.controller.openad.logging.di

import com.lorrafen.ads.analytics.properties.CommonEventProperties
import com.lorrafen.analytics.EventConsumer
import com.lorrafen.clock.TimeProvider

internal class OpenAdLoggerDiImpl(
    private val calendar: TimeProvider,
    override val analytics: EventConsumer,
    override val commonInfo: CommonEventProperties,
) : OpenAdLoggerDi
