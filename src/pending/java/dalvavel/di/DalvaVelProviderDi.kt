/*
 * Wraps a ProviderDi by delegation and adds a BidMachineNetwork provider.
 */
package dalvavel.di

import ads.provider.ProviderDi
import bidmachine.BidMachineNetwork

internal class DalvaVelProviderDi(
    val dalvaVelProvider: BidMachineNetwork,
    private val providerDi: ProviderDi,
) : ProviderDi by providerDi
