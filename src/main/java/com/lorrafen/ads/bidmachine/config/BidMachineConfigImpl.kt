/*
 * Plain data holder for BidMachineConfig. Its generated equals compares all nine fields, nested
 * configs included. BidMachineAdapterImpl's config setter relies on this equality to skip an
 * unchanged value.
 */
package com.lorrafen.ads.bidmachine.config

import com.lorrafen.ads.dalvavel.bidmachine.config.BidMachineDalvaVelConfig
import com.lorrafen.ads.bidmachine.config2.PreBidConfig

internal data class BidMachineConfigImpl(
    override val isEnabled: Boolean,
    override val criteoConfig: CriteoBmConfig,
    override val adColonyConfig: AdColonyBmConfig,
    override val preBidBannerConfig: PreBidConfig,
    override val preBidInterstitialConfig: PreBidConfig,
    override val preBidRewardedConfig: PreBidConfig,
    override val dalvaVelBannerConfig: BidMachineDalvaVelConfig,
    override val dalvaVelInterstitialConfig: BidMachineDalvaVelConfig,
    override val dalvaVelRewardedConfig: BidMachineDalvaVelConfig
) : BidMachineConfig
