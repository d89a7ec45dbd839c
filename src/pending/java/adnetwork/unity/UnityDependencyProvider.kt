package adnetwork.unity

import ads.unity3.UnityNetwork
import dalvavel.DalvaVelProviderContainer

/**
 * Every DalvaVelProviderContainer member is delegated to providerDi. This class adds only the Unity
 * post-bid provider.
 */
internal class UnityDependencyProvider(
    val unityDalvaVelProvider: UnityNetwork,
    private val providerDi: DalvaVelProviderContainer
) : DalvaVelProviderContainer by providerDi
