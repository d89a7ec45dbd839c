/*
 * Smaato's auction configuration fixes the network to SMAATO and decides, per ad type and provider
 * kind, whether Smaato takes part. Only banners can be eligible, gated by the pre-bid or post-bid
 * config's enabled flag, and the mediator never is.
 */
package com.lorrafen.ads.smaato.config

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType
import com.lorrafen.ads.auction.AuctionProvider
import com.lorrafen.ads.dalvavel.smaato.config.SmaatoDalvaVelConfig
import com.lorrafen.ads.prebid.smaato.config.SmaatoPreBidConfig

interface SmaatoConfig : AuctionProvider {

    /**
     * Smaato's [AdNetwork].
     */
    override val network: AdNetwork
        get() = AdNetwork.SMAATO

    /**
     * Defines configuration for Pre Bid [AdProvider].
     */
    val preBidConfig: SmaatoPreBidConfig

    /**
     * Defines configuration for Post Bid [AdProvider].
     */
    val dalvaVelConfig: SmaatoDalvaVelConfig

    /**
     * Both inner when expressions list every ad type without an else branch, so a new AdType or
     * AdProvider value stops compilation here until it is handled. For example, (BANNER, DALVAVEL)
     * returns dalvaVelConfig.isEnabled, while (NATIVE, PREBID) returns false.
     */
    override fun isEligible(adType: AdType, adProvider: AdProvider): Boolean {
        return when (adProvider) {
            AdProvider.MEDIATOR -> false
            AdProvider.PREBID ->
                when (adType) {
                    AdType.INTERSTITIAL,
                    AdType.REWARDED,
                    AdType.NATIVE -> false
                    AdType.BANNER -> preBidConfig.isEnabled
                }
            AdProvider.DALVAVEL ->
                when (adType) {
                    AdType.INTERSTITIAL,
                    AdType.REWARDED,
                    AdType.NATIVE -> false
                    AdType.BANNER -> dalvaVelConfig.isEnabled
                }
        }
    }
}
