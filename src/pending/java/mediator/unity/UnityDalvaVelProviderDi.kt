package mediator.unity

import ads.unity2.UnityAdsDataProvider

/**
 * Provides additional params for resolving dependencies for [UnityAdsDataProvider]
 */
internal class UnityDalvaVelProviderDi(
    val unityDalvaVelProvider: UnityAdsDataProvider,
    providerDi: UnityProviderContainer
) : UnityProviderContainer by providerDi
