package com.lorrafen.ads.bidding.inneractive.dalvavel

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.bidding.inneractive.IInneractiveProvider
import com.lorrafen.ads.dalvavel.provider.DalvaVelProvider
import com.lorrafen.ads.inneractive.dalvavel.config.InneractiveDalvaVelConfig

/**
 * Post-bid source over the Inneractive wrapper: enabled by its post-bid config, initialized with the SDK.
 */
internal abstract class InneractiveBaseProvider(
    protected val inneractiveWrapper: IInneractiveProvider
) : DalvaVelProvider {

    override val network: AdNetwork = AdNetwork.INNERACTIVE_DALVAVEL

    override val isEnabled: Boolean
        get() = getDalvaVelConfig().isEnabled

    override val isInitialized: Boolean
        get() = inneractiveWrapper.isInitialized

    abstract fun getDalvaVelConfig(): InneractiveDalvaVelConfig

    /**
     * The spot with the lowest price at least the given one, or null when every spot is below it.
     */
    fun findSpot(price: Double): Pair<Double, String>? =
        getDalvaVelConfig().spots.ceilingEntry(price)?.toPair()
}
