/*
 * Produces the banner adapter that BannerManager uses. Each createAdapter call builds a new
 * MaxProviderAdapter over the injected AppLovinAdapterApi and DI, and wraps it in a
 * MaxBannerMediator.
 */
package app.banner3

import ads.max.AppLovinAdapterApi
import ads.max.banner.MaxBannerMediator
import app.ads.di.AdsBaseDi
import app.max.MaxProviderAdapter
import com.lorrafen.ads.AdNetwork

internal class BannerAdapterFactory(
    private val providerDi: AdsBaseDi,
    private val maxWrapper: AppLovinAdapterApi
) {

    fun createAdapter(adNetwork: AdNetwork): BannerAdapter {
        val maxAdapter = MaxProviderAdapter(
            maxWrapper,
            2,
            providerDi
        )

        return MaxBannerMediator(maxAdapter)
    }
}
