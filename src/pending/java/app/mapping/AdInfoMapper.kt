package app.mapping

import ads.config.AdsConfigDto
import ads.max.MaxConfig
import com.lorrafen.extensions.isNotNullOrEmpty

class AdInfoMapper {
    /**
     * A null dto or missing amazon config gives a disabled config with every field null.
     */
    fun mapToAdInfo(dto: AdsConfigDto?): MaxConfig {
        val adapterConfig = dto?.networks?.amazonConfig?.alsaLorConfig
        val key = dto?.networks?.amazonConfig?.appKey
        // enabled depends only on the app key. An empty key disables it, while the slot ids are
        // still copied.
        return MaxConfig(
            enabled = key.isNotNullOrEmpty(),
            appKey = key,
            bannerSlotUuid = adapterConfig?.bannerSlotUuid,
            interstitialSlotUuid = adapterConfig?.interstitialSlotUuid,
            videoSlotUuid = adapterConfig?.interstitialVideoSlotUuid,
            rewardedSlotUuid = adapterConfig?.rewardedSlotUuid,
        )
    }
}
