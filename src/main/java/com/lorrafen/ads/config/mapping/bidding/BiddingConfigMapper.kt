/*
 * Assembles the BidMachine bidding config by running every sub-mapper on the same DTO: the banner,
 * interstitial and rewarded pre-bid and DalvaVel mappers, plus the Criteo and AdColony mappers.
 * The sub-mappers read only the DTO and not each other's results, so the order of the calls does
 * not matter. Each mapper is a constructor parameter with a default instance, so a caller can swap
 * in any of them.
 */
package com.lorrafen.ads.config.mapping.bidding

import com.lorrafen.ads.bidmachine.config.BidMachineConfig
import com.lorrafen.ads.bidmachine.config.BidMachineConfigImpl
import com.lorrafen.ads.config.dto.AdsConfigDto

internal class BiddingConfigMapper internal constructor(
    private val criteoConfigMapper: CriteoConfigMapper = CriteoConfigMapper(),
    private val adColonyConfigMapper: AdColonyConfigMapper = AdColonyConfigMapper(),
    private val preBidBannerMapper: PreBidBannerMapper = PreBidBannerMapper(),
    private val preBidInterstitialMapper: PreBidInterstitialMapper = PreBidInterstitialMapper(),
    private val preBidRewardedMapper: PreBidRewardedMapper = PreBidRewardedMapper(),
    private val dalvaVelBannerMapper: DalvaVelBannerMapper = DalvaVelBannerMapper(),
    private val dalvaVelInterstitialMapper: DalvaVelInterstitialMapper = DalvaVelInterstitialMapper(),
    private val dalvaVelRewardedMapper: DalvaVelRewardedMapper = DalvaVelRewardedMapper(),
) {

    fun toBiddingConfig(config: AdsConfigDto?): BidMachineConfig {
        val preBidBannerResult = preBidBannerMapper.toPreBidResult(config)
        val preBidInterstitialResult = preBidInterstitialMapper.toPreBidResult(config)
        val preBidRewardedResult = preBidRewardedMapper.toPreBidResult(config)

        val dalvaVelBannerResult = dalvaVelBannerMapper.toDalvaVelResult(config)
        val dalvaVelInterstitialResult = dalvaVelInterstitialMapper.toDalvaVelResult(config)
        val dalvaVelRewardedResult = dalvaVelRewardedMapper.toDalvaVelResult(config)

        // The top-level flag depends only on the six pre-bid and DalvaVel results and ignores the
        // Criteo and AdColony flags, so an enabled Criteo config with all six results disabled
        // still gives isEnabled false.
        val isAnyPreBidEnabled =
            preBidBannerResult.isEnabled || preBidInterstitialResult.isEnabled || preBidRewardedResult.isEnabled
        val isAnyDalvaVelEnabled =
            dalvaVelBannerResult.isEnabled || dalvaVelInterstitialResult.isEnabled || dalvaVelRewardedResult.isEnabled

        // A null DTO still produces a full config object, and every nested result is built and
        // passed through whatever the top-level flag turns out to be.
        return BidMachineConfigImpl(
            isEnabled = isAnyPreBidEnabled || isAnyDalvaVelEnabled,
            criteoConfig = criteoConfigMapper.toCriteoConfig(config),
            adColonyConfig = adColonyConfigMapper.toAdColonyConfig(config),
            preBidBannerConfig = preBidBannerResult,
            preBidInterstitialConfig = preBidInterstitialResult,
            preBidRewardedConfig = preBidRewardedResult,
            dalvaVelBannerConfig = dalvaVelBannerResult,
            dalvaVelInterstitialConfig = dalvaVelInterstitialResult,
            dalvaVelRewardedConfig = dalvaVelRewardedResult,
        )
    }
}
