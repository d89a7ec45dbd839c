package ads.manager

import ads.applovin.rewarded.ApplovinRewardedProvider
import ads.max.AppLovinAdapterApi
import ads.dalvavel.DalvaVelProviderContainer
import app.ads.max.MaxProviderDi
import com.lorrafen.ads.AdNetwork

/**
 * Factory for creating ad managers.
 */
internal class AdManagerFactory(
    private val providerDi: DalvaVelProviderContainer,
    private val maxWrapper: AppLovinAdapterApi,
) {

    /**
     * Create manager instance.
     */
    fun createManager(adNetwork: AdNetwork): AdPresenter =
        ApplovinRewardedProvider(
            MaxProviderDi(
                maxWrapper,
                providerDi,
            )
        )
}
