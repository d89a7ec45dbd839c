/*
 * Turns an optional ads config DTO into the Amazon adapter settings, tolerating a null at every
 * level of the path.
 */
package app.mapping

import ads.config.AdsConfigDto
import ads.max.AmazonAdapterConfig as MaxConfig
import com.lorrafen.extensions.isNotNullOrEmpty

internal class AdInfoMapper {
    fun mapToAdInfo(dto: AdsConfigDto?): MaxConfig {
        val adapterConfig = dto?.networksConfig?.amazonConfig?.maxConfig
        val key = dto?.networksConfig?.amazonConfig?.appKey
        // enabled is true only for a non-null, non-empty app key, yet the slot ids are copied
        // regardless; a null dto therefore yields enabled false and every field null.
        return MaxConfig(
            enabled = key.isNotNullOrEmpty(),
            appKey = key,
            bannerSlotUuid = adapterConfig?.bannerSlotUuid,
            interSlotUuid = adapterConfig?.interstitialSlotUuid,
            interVideoSlotUuid = adapterConfig?.interstitialVideoSlotUuid,
            rewardedSlotUuid = adapterConfig?.rewardedSlotUuid,
        )
    }
}
