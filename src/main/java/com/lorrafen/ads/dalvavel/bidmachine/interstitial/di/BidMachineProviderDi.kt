/*
 * Bundles the BidMachine provider with a ProviderDi and forwards each overridden ProviderDi
 * property to the wrapped instance on every read. The interstitial loader takes its provider,
 * clock and logging dependencies from here.
 */
package com.lorrafen.ads.dalvavel.bidmachine.interstitial.di

import com.lorrafen.ads.analytics.properties.CommonEventProperties
import com.lorrafen.ads.controller.interstitial.tracking.dependencies.InterstitialDependencies
import com.lorrafen.ads.mopub.interstitial.provider.ProviderDi
import com.lorrafen.ads.dalvavel.bidmachine.interstitial.BidMachineDalvaVelProvider
import com.lorrafen.ads.settings.ImpressionCounters
import com.lorrafen.analytics.EventConsumer
import com.lorrafen.clock.TimeProvider

/**
 * Passing a wrapper where a plain ProviderDi is expected keeps the shared dependencies while
 * adding the BidMachine provider.
 */
internal class BidMachineProviderDi(
    val dalvaVelProvider: BidMachineDalvaVelProvider,
    private val providerDi: ProviderDi
) : ProviderDi {

    /**
     * Read each time rather than stored, so it always reflects the wrapped instance.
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
