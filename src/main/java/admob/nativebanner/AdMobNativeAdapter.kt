package admob.nativebanner

import ads.admob.AdMobProvider
import ads.admob2.BaseAdapterConfig
import ads.auction.AuctionSettings
import app.dalvavel.BannerNativeConfig
import com.lorrafen.ads.AdNetwork

/**
 * Native dalvavel adapter for AdMob. Auction settings are the banner native config, fetched from
 * the wrapper again on every access.
 */
internal class AdMobNativeAdapter(adMobWrapper: AdMobProvider) :
    BaseAdapterConfig(adMobWrapper) {

    override val adNetwork: AdNetwork
        get() = AdNetwork.ADMOB_NATIVE_DALVAVEL

    override val dalvaVelConfig: BannerNativeConfig
        get() = provider.config.dalvaVelNativeBannerConfig

    override val config: AuctionSettings
        get() = dalvaVelConfig
}
