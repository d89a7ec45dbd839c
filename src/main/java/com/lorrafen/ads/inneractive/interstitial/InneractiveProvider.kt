/*
 * Supplies the interstitial section of the Inneractive wrapper's config as both the post-bid
 * config and the auction config. The value is read from the wrapper on every access, so both
 * always reflect its current interstitialConfig.
 */
package com.lorrafen.ads.inneractive.interstitial

import com.lorrafen.ads.auction.AuctionConfigProvider
import com.lorrafen.ads.bidding.inneractive.IInneractiveProvider
import com.lorrafen.ads.bidding.inneractive.dalvavel.InneractiveBaseProvider
import com.lorrafen.ads.inneractive.dalvavel.config.InneractiveDalvaVelConfig

internal class InneractiveProvider(
    inneractiveWrapper: IInneractiveProvider
) : InneractiveBaseProvider(inneractiveWrapper) {

    override fun getDalvaVelConfig(): InneractiveDalvaVelConfig =
        inneractiveWrapper.config.interstitialConfig

    /**
     * The post-bid config is itself the auction config provider, because InneractiveDalvaVelConfig
     * extends AuctionConfigProvider.
     */
    override val config: AuctionConfigProvider
        get() = getDalvaVelConfig()
}
