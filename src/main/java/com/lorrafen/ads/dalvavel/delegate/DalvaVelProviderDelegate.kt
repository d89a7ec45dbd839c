/*
 * Wraps a ProviderDi so it can carry an extra InneractiveProvider alongside the shared
 * dependencies. Every ProviderDi member comes from providerDi, either through class delegation or
 * through the explicit getters below, so callers see the wrapped object's values.
 */
package com.lorrafen.ads.dalvavel.delegate

import com.lorrafen.ads.analytics.properties.CommonEventProperties
import com.lorrafen.ads.controller.interstitial.tracking.dependencies.InterstitialDependencies
import com.lorrafen.ads.mopub.interstitial.provider.ProviderDi
import com.lorrafen.ads.inneractive.interstitial.InneractiveProvider
import com.lorrafen.ads.settings.ImpressionCounters
import com.lorrafen.analytics.EventConsumer
import com.lorrafen.clock.TimeProvider

internal class DalvaVelProviderDelegate(
    val inneractiveDalvaVelProvider: InneractiveProvider,
    private val providerDi: ProviderDi
) : ProviderDi by providerDi {

    /**
     * Each getter reads providerDi on every access instead of storing the value, so it reflects
     * whatever providerDi returns at that moment.
     */
    override val loggerDi: InterstitialDependencies
        get() = providerDi.loggerDi

    override val clock: TimeProvider
        get() = providerDi.clock

    override val commonInfo: CommonEventProperties
        get() = providerDi.commonInfo

    override val analytics: EventConsumer
        get() = providerDi.analytics

    override val settings: ImpressionCounters
        get() = providerDi.settings
}
