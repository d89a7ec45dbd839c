package com.lorrafen.ads.config.banner.mapping

import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.smaato.config.SmaatoConfig
import com.lorrafen.ads.smaato.config.SmaatoConfigImpl

internal class BannerMapper(
    private val preBidBannerMapper: PreBidBannerMapper = PreBidBannerMapper(),
    private val dalvaVelConfigMapper: DalvaVelBannerMapper = DalvaVelBannerMapper()
) {

    /**
     * Prebid and dalvavel are mapped independently from the same config, so either can be enabled
     * without the other.
     */
    fun toBannerResult(config: AdsConfigDto?): SmaatoConfig {
        val preBidConfig = preBidBannerMapper.createPreBidResult(config)
        val dalvaVelConfig = dalvaVelConfigMapper.createDalvaVelResult(config)

        return SmaatoConfigImpl(
            dalvaVelBannerConfig = dalvaVelConfig,
            preBidBannerConfig = preBidConfig
        )
    }
}
