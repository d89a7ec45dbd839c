/*
 * Builds the banner post-bid adapters that BannerDalvaVelController walks through for show,
 * unregister and each new auction. Each adapter wraps one constructor argument together with the
 * shared providerDi.
 */
package app.banner.dalvavel

import admob.nativebanner.AdMobNativeAdapter
import admob.nativebanner.AdMobNativeProvider
import admob.nativepostbid.PostBidProviderWrapperNative
import ads.admob3.AdMobAdapterConfig
import ads.admob3.AdMobBannerProvider
import ads.bidding.AdapterSetFactory
import ads.dalvavel.DalvaVelDependencies
import app.ads.bidmachine.BidMachineBannerLoader
import app.ads.bidmachine.BidMachineModule
import app.ads.di.AdsBaseDi
import app.admob.AdMobDalvaVelProviderWrapper

/**
 * Each config argument feeds exactly one adapter. providerDi is handed to all three wrappers.
 */
internal class BannerDalvaVelAdapterFactory(
    providerDi: AdsBaseDi,
    adMobDalvaVelProvider: AdMobAdapterConfig,
    adMobNativeDalvaVelProvider: AdMobNativeAdapter,
    bidMachineBidProvider: BidMachineModule,
) : AdapterSetFactory<BannerDalvaVelAdapter> {

    /**
     * The set is built once, at construction, so every read returns the same instances. setOf
     * keeps insertion order, so the controller reaches the adapters in this order.
     */
    override val adapters: Set<BannerDalvaVelAdapter> = setOf(
        AdMobBannerProvider(
            AdMobDalvaVelProviderWrapper(adMobDalvaVelProvider, providerDi)
        ),
        AdMobNativeProvider(
            PostBidProviderWrapperNative(adMobNativeDalvaVelProvider, providerDi)
        ),
        BidMachineBannerLoader(
            DalvaVelDependencies(bidMachineBidProvider, providerDi)
        )
    )
}
