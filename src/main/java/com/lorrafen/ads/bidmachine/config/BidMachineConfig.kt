package com.lorrafen.ads.bidmachine.config

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType
import com.lorrafen.ads.auction.AuctionProvider
import com.lorrafen.ads.dalvavel.bidmachine.config.BidMachineDalvaVelConfig
import com.lorrafen.ads.bidmachine.config2.PreBidConfig

/**
 * Combined BidMachine configuration.
 */
interface BidMachineConfig : AuctionProvider {

    /**
     * Bidmachine SDK status.
     * Used to determine whether bidmachine sdk should be initialized.
     */
    val isEnabled: Boolean

    /**
     * BidMachine pre-bid configuration for banner ads unit type.
     */
    val preBidBannerConfig: PreBidConfig

    /**
     * BidMachine pre-bid configuration for interstitial ads unit type.
     */
    val preBidInterstitialConfig: PreBidConfig

    /**
     * BidMachine pre-bid configuration for rewarded ads unit type.
     */
    val preBidRewardedConfig: PreBidConfig

    /**
     * BidMachine post-bid configuration for banner ads unit type.
     */
    val dalvaVelBannerConfig: BidMachineDalvaVelConfig

    /**
     * BidMachine post-bid configuration for interstitial ads unit type.
     */
    val dalvaVelInterstitialConfig: BidMachineDalvaVelConfig

    /**
     * BidMachine post-bid configuration for rewarded ads unit type.
     */
    val dalvaVelRewardedConfig: BidMachineDalvaVelConfig

    /**
     * AdColony network configuration
     */
    val adColonyConfig: AdColonyBmConfig

    /**
     * Criteo network configuration
     */
    val criteoConfig: CriteoBmConfig

    override val network: AdNetwork get() = AdNetwork.BIDMACHINE

    /**
     * PREBID and DALVAVEL use the isEnabled flag of the matching per-type config. NATIVE and
     * MEDIATOR are always false. The when is exhaustive, so a new AdType or AdProvider constant
     * fails compilation until it is handled here.
     */
    override fun isEligible(adType: AdType, adProvider: AdProvider): Boolean = when (adProvider) {
        AdProvider.PREBID -> when (adType) {
            AdType.BANNER -> preBidBannerConfig.isEnabled
            AdType.INTERSTITIAL -> preBidInterstitialConfig.isEnabled
            AdType.REWARDED -> preBidRewardedConfig.isEnabled
            AdType.NATIVE -> false
        }
        AdProvider.DALVAVEL -> when (adType) {
            AdType.BANNER -> dalvaVelBannerConfig.isEnabled
            AdType.INTERSTITIAL -> dalvaVelInterstitialConfig.isEnabled
            AdType.REWARDED -> dalvaVelRewardedConfig.isEnabled
            AdType.NATIVE -> false
        }
        AdProvider.MEDIATOR -> false
    }
}
