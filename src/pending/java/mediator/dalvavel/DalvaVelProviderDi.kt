package mediator.dalvavel

import ads.dalvavel.DalvaVelProvider
import mediator.container.PostBidProviderContainer

/**
 * Provides additional params for resolving dependencies for [DalvaVelProvider]
 */
internal class DalvaVelProviderDi(
    val dalvaVelProvider: DalvaVelProvider,
    providerDi: PostBidProviderContainer
) : PostBidProviderContainer by providerDi
