/*
 * Shared base for Unity DalvaVel providers. Initialization state comes from the wrapper,
 * enablement comes from the config a subclass supplies, and placements are picked by price.
 */
package com.lorrafen.ads.unity.dalvavel

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.unity2.UnityWrapper
import com.lorrafen.ads.unity.dalvavel.config.UnityDalvaVelConfig
import com.lorrafen.ads.dalvavel.provider.DalvaVelProvider

internal abstract class UnityDalvaVelBase(
    protected val unityWrapper: UnityWrapper
) : DalvaVelProvider {

    override val network: AdNetwork = AdNetwork.UNITY_DALVAVEL

    abstract override val config: UnityDalvaVelConfig

    override val isInitialized: Boolean
        get() = unityWrapper.isInitialized

    override val isEnabled: Boolean
        get() = config.isEnabled

    /**
     * Entries iterate by ascending price key, so this returns the lowest level at or above price.
     * With levels {1.0: a, 5.0: b}, a price of 3.0 gives (5.0, b) and 6.0 gives null.
     */
    fun findPlacement(price: Double): Pair<Double, String>? = config.placements
        .entries
        .find { price <= it.key }
        ?.toPair()

}
