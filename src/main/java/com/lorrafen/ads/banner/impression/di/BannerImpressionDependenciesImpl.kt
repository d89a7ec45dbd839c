/*
 * Plain constructor-backed holder of the four impression dependencies; each getter returns the
 * object passed in, with no other logic.
 */
package com.lorrafen.ads.banner.impression.di

import com.lorrafen.ads.analytics.properties.CommonEventProperties
import com.lorrafen.ads.settings.ImpressionCounters
import com.lorrafen.analytics.EventConsumer
import com.lorrafen.clock.TimeProvider

internal class BannerImpressionDependenciesImpl(
    override val settings: ImpressionCounters,
    override val calendar: TimeProvider,
    override val analytics: EventConsumer,
    override val commonInfo: CommonEventProperties
) : BannerImpressionDependencies
