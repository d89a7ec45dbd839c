package com.lorrafen.ads.smaato.dalvavel

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.smaato.SmaatoWrapper
import com.lorrafen.ads.dalvavel.smaato.config.SmaatoDalvaVelConfig
import com.lorrafen.ads.dalvavel.provider.DalvaVelProvider

/**
 * Base for Smaato post-bid providers; enabled state comes from config, readiness from the SDK
 * wrapper.
 */
internal abstract class SmaatoDalvaVelProvider(private val smaatoWrapper: SmaatoWrapper) :
    DalvaVelProvider {

    override val network: AdNetwork = AdNetwork.SMAATO_DALVAVEL

    protected val wrapper: SmaatoWrapper
        get() = smaatoWrapper

    /**
     * Its adSpaceIds map price levels to ad space ids; with levels 0.5 and 1.0, price 0.7 selects
     * 1.0 and 1.2 selects none.
     */
    abstract val dalvaVelConfig: SmaatoDalvaVelConfig

    override val isEnabled: Boolean
        get() = dalvaVelConfig.isEnabled

    override val isInitialized: Boolean
        get() = smaatoWrapper.isInitialized

    /**
     * Finds the lowest configured price that is not below [price],
     * paired with its ad space id, or null if there is none.
     */
    fun findCeilingPrice(price: Double): Pair<Double, String>? =
        dalvaVelConfig.adSpaceIds.ceilingEntry(price)?.toPair()
}
