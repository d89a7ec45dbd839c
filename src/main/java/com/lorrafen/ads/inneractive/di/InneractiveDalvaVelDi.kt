/*
 * Wraps an existing ProviderDi and adds the Inneractive provider to it. Each dependency overridden
 * here is read through to the wrapped instance on every access, so this class stores no copies of
 * those dependencies.
 */
package com.lorrafen.ads.inneractive.di

import com.lorrafen.ads.analytics.properties.CommonEventProperties
import com.lorrafen.ads.banner.impression.di.BannerImpressionDependencies
import com.lorrafen.ads.bidding.inneractive.dalvavel.banner.InneractiveDalvaVelProvider
import com.lorrafen.ads.networks.mopub.mediator.banner.di.ProviderDi
import com.lorrafen.ads.settings.ImpressionCounters
import com.lorrafen.analytics.EventConsumer
import com.lorrafen.clock.TimeProvider

internal class InneractiveDalvaVelDi(
    val inneractiveDalvaVelProvider: InneractiveDalvaVelProvider,
    private val providerDi: ProviderDi
) : ProviderDi {

    /**
     * These are getters rather than stored properties, so the value is taken from providerDi again
     * on every read.
     */
    override val loggerDi: BannerImpressionDependencies get() = providerDi.loggerDi

    override val calendar: TimeProvider get() = providerDi.calendar

    override val commonInfo: CommonEventProperties get() = providerDi.commonInfo

    override val analytics: EventConsumer get() = providerDi.analytics

    override val settings: ImpressionCounters get() = providerDi.settings
}
