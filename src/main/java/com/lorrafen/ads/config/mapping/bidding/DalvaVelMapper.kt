/*
 * Shared base for the per-ad-type DalvaVel mappers, where each subclass fixes the ad type.
 * toDalvaVelResult combines the enabled check for the DALVAVEL provider on the BIDMACHINE network
 * with a floor config built from the DTO.
 */
package com.lorrafen.ads.config.mapping.bidding

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.floor.AdFloorProvider
import com.lorrafen.ads.config.mapping.isNetworkEnabled
import com.lorrafen.ads.dalvavel.bidmachine.config.BidMachineDalvaVelConfig
import com.lorrafen.ads.dalvavel.bidmachine.config.BidMachineDalvaVelConfigImpl

internal abstract class DalvaVelMapper internal constructor(
    private val adType: AdType
) : AdFloorProvider() {

    private fun isDalvaVelEnabled(config: AdsConfigDto?): Boolean =
        config.isNetworkEnabled(adType, AdProvider.DALVAVEL, AdNetwork.BIDMACHINE)

    internal fun toDalvaVelResult(config: AdsConfigDto?): BidMachineDalvaVelConfig {
        val isEnabled = isDalvaVelEnabled(config)

        val dalvaVelConfig = config
            ?.networksConfig
            ?.bidMachineConfig
            ?.dalvaVelConfig

        // The floor config is built even when isEnabled is false, and the DalvaVel section may be
        // null here; createFloorConfig gets the full DTO, that section and this mapper's ad type.
        val bmFloorConfig = createFloorConfig(
            config = config,
            rateConfig = dalvaVelConfig,
            adType = adType
        )

        return BidMachineDalvaVelConfigImpl(
            isEnabled = isEnabled,
            auctionConfig = bmFloorConfig
        )
    }
}
