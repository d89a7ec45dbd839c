/*
 * Pairs the BidMachine provider with a ProviderDi, forwarding every ProviderDi member to the
 * wrapped instance.
 */
package com.lorrafen.ads.bidmachine.banner.di

import com.lorrafen.ads.networks.mopub.mediator.banner.di.ProviderDi
import com.lorrafen.ads.bidmachine.banner.BidMachineProvider

internal class BidMachineProviderDi(
    val dalvaVelProvider: BidMachineProvider,
    providerDi: ProviderDi
) : ProviderDi by providerDi
