/*
 * Exposes an AdMobProvider and forwards every DalvaVelProviderContainer member to providerDi
 * through Kotlin class delegation.
 */
package ads.admob.dalvavel

import admob.rewarded.AdMobProvider
import dalvavel.DalvaVelProviderContainer

class AdMobDalvaVelDelegate(
    private val adMobDalvaVelProvider: AdMobProvider,
    private val providerDi: DalvaVelProviderContainer
) : DalvaVelProviderContainer by providerDi {

    /**
     * Returns the AdMob post-bid provider
     */
    fun getAdMobDalvaVelProvider(): AdMobProvider {
        return adMobDalvaVelProvider
    }
}
