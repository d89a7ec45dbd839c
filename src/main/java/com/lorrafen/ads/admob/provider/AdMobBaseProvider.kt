/*
 * Base for the AdMob DalvaVel providers. The network is fixed. The enabled state comes from the
 * subclass's config, and the initialized state comes from the wrapped AdMobProvider.
 */
package com.lorrafen.ads.admob.provider

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.admob.AdMobProvider
import com.lorrafen.ads.mediator.admob.dalvavel.config.AdMobDalvaVelConfig
import com.lorrafen.ads.dalvavel.provider.DalvaVelProvider

internal abstract class AdMobBaseProvider(
    private val adMobWrapper: AdMobProvider
) : DalvaVelProvider {

    override val network: AdNetwork = AdNetwork.ADMOB_DALVAVEL
    override val isEnabled: Boolean
        get() = config.isEnabled
    override val isInitialized: Boolean
        get() = adMobWrapper.isInitialized

    abstract override val config: AdMobDalvaVelConfig

    protected val wrapper: AdMobProvider
        get() = adMobWrapper

    fun findAdUnitForPrice(price: Double): Pair<Double, String>? {
        // Returns the first entry, in adUnitIds' iteration order, whose key is at least price. For
        // example, keys iterated as 1.0, 2.5, 5.0 with a price of 2.0 give 2.5. Returns null when
        // no key reaches price or the map is empty.
        for ((k, v) in config.adUnitIds) {
            if (price <= k) return k to v
        }
        return null
    }

}
