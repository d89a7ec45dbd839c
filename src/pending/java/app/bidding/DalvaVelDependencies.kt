package app.bidding

import app.ads.ironsource2.IronSourceProviderDi
import dalvavel.DalvaVelProviderContainer

/**
 * Every DalvaVelProviderContainer member forwards to providerDi; the IronSource provider sits
 * alongside.
 */
class DalvaVelDependencies(
    val ironSourceDalvaVelProvider: IronSourceProviderDi,
    private val providerDi: DalvaVelProviderContainer,
) : DalvaVelProviderContainer by providerDi
