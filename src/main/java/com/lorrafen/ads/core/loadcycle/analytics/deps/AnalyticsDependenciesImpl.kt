/*
 * Supplies the analytics dependencies as constructor properties, so each value is fixed at
 * creation and returned unchanged by its getter.
 */
package com.lorrafen.ads.core.loadcycle.analytics.deps

import com.lorrafen.ads.analytics.properties.CommonEventProperties
import com.lorrafen.analytics.EventConsumer
import com.lorrafen.clock.TimeProvider

internal class AnalyticsDependenciesImpl(
    override val analytics: EventConsumer,
    override val commonInfo: CommonEventProperties,
    override val calendar: TimeProvider
) : AnalyticsDependencies
