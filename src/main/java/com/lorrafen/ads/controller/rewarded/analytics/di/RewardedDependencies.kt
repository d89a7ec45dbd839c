/*
 * Bundle of the clock, common event properties and event consumer that both rewarded reporters
 * read once in their constructors.
 */
package com.lorrafen.ads.controller.rewarded.analytics.di

import com.lorrafen.ads.analytics.properties.CommonEventProperties
import com.lorrafen.analytics.EventConsumer
import com.lorrafen.clock.TimeProvider

internal interface RewardedDependencies {
    val calendar: TimeProvider
    val commonInfo: CommonEventProperties
    val analytics: EventConsumer
}
