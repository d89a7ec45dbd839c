package admob.nativebanner

import ads.admob.AdMobProvider
import ads.auction.AuctionSettings
import adnetwork.base.AdNetworkAdapter
import app.dalvavel.BannerNativeConfig
import com.lorrafen.ads.AdNetwork

/**
 * Native dalvavel adapter for AdMob. Auction settings are the banner native config, fetched from
 * the wrapper again on every access.
 */
class AdMobNativeAdapter internal constructor(adMobWrapper: AdMobProvider) :
    AdNetworkAdapter(adMobWrapper) {

    override val adNetwork: AdNetwork
        get() = AdNetwork.ADMOB_NATIVE_DALVAVEL

    override val bannerConfig: BannerNativeConfig
        get() = wrapper.config.banner()

    override val config: AuctionSettings
        get() = bannerConfig
}
