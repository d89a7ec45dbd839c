/*
 * Plain holder that exposes its constructor's clock, event consumer and common properties as the
 * rewarded dependency bundle, with no logic of its own.
 */
package com.lorrafen.ads.controller.rewarded.analytics.di

import com.lorrafen.ads.analytics.properties.CommonEventProperties
import com.lorrafen.ads.settings.ImpressionCounters
import com.lorrafen.analytics.EventConsumer
import com.lorrafen.clock.TimeProvider

internal class RewardedDependenciesImpl constructor(
        private val settings: ImpressionCounters,
        override val calendar: TimeProvider,
        override val analytics: EventConsumer,
        override val commonInfo: CommonEventProperties
) : RewardedDependencies
