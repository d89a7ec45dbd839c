/*
 * Builds the BidMachine config from the app ads config. Each ad type's post-bid part is enabled
 * when its slot lists BidMachine, with an auction step and priority taken from the BidMachine
 * network's post-bid price config, falling back to the slot's step.
 */
package bidmachineconfig

import ads.config.AdsConfigDto
import ads.dalvavel.BaseDalvaVelMapper
import app.ads.config.ValueUtils
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType
import com.lorrafen.ads.bidmachine.config.AdColonyBmConfigImpl
import com.lorrafen.ads.bidmachine.config.BidMachineConfig
import com.lorrafen.ads.bidmachine.config.BidMachineConfigImpl
import com.lorrafen.ads.bidmachine.config.CriteoBmConfigImpl
import com.lorrafen.ads.bidmachine.config2.PreBidConfigImpl
import com.lorrafen.ads.dalvavel.bidmachine.config.BidMachineDalvaVelConfig
import com.lorrafen.ads.dalvavel.bidmachine.config.BidMachineDalvaVelConfigImpl

/**
 * The app stack's BidMachine config: post-bid per ad type where the slot lists BidMachine. The app
 * stack's config has no pre-bid or partner sections, so those stay off.
 */
internal class BidMachineConfigMapper : BaseDalvaVelMapper() {

    /**
     * Each of the three ad types is mapped on its own. Native has no BidMachine post-bid entry.
     */
    fun toConfig(dto: AdsConfigDto?): BidMachineConfig {
        val banner = dalvaVelConfig(dto, AdType.BANNER)
        val interstitial = dalvaVelConfig(dto, AdType.INTERSTITIAL)
        val rewarded = dalvaVelConfig(dto, AdType.REWARDED)
        // BidMachine is enabled if any one slot lists it. For example, if only the interstitial
        // slot lists it, the config is enabled with banner and rewarded post-bid off.
        return BidMachineConfigImpl(
            isEnabled = banner.isEnabled || interstitial.isEnabled || rewarded.isEnabled,
            criteoConfig = CriteoBmConfigImpl(false, "", "", "", ""),
            adColonyConfig = AdColonyBmConfigImpl(false, "", "", ""),
            preBidBannerConfig = PreBidConfigImpl(false),
            preBidInterstitialConfig = PreBidConfigImpl(false),
            preBidRewardedConfig = PreBidConfigImpl(false),
            dalvaVelBannerConfig = banner,
            dalvaVelInterstitialConfig = interstitial,
            dalvaVelRewardedConfig = rewarded
        )
    }

    /**
     * Whether the type is enabled comes only from the slot's network list. The auction config is
     * built even when the type is off, from the BidMachine network's price config, or from the
     * slot's step and its defaults when that config is missing.
     */
    private fun dalvaVelConfig(dto: AdsConfigDto?, adType: AdType): BidMachineDalvaVelConfig =
        BidMachineDalvaVelConfigImpl(
            isEnabled = ValueUtils.isEnabled(dto, adType, AdProvider.DALVAVEL, AdNetwork.BIDMACHINE),
            auctionConfig = createAuctionConfig(dto, dto?.networksConfig?.bidMachineConfig?.dalvaVelConfig, adType)
        )
}
