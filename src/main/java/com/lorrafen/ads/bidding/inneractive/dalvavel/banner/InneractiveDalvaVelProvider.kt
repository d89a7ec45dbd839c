package com.lorrafen.ads.bidding.inneractive.dalvavel.banner

import com.lorrafen.ads.auction.AuctionConfigProvider
import com.lorrafen.ads.bidding.inneractive.IInneractiveProvider
import com.lorrafen.ads.bidding.inneractive.dalvavel.InneractiveBaseProvider
import com.lorrafen.ads.inneractive.dalvavel.config.InneractiveDalvaVelConfig

/**
 * Banner post-bid provider; its spots and auction settings are read live from the wrapper's banner config.
 */
internal class InneractiveDalvaVelProvider(
    inneractiveWrapper: IInneractiveProvider
) : InneractiveBaseProvider(inneractiveWrapper) {

    override fun getDalvaVelConfig(): InneractiveDalvaVelConfig = inneractiveWrapper.config.bannerConfig

    override val config: AuctionConfigProvider
        get() = getDalvaVelConfig()
}
