/*
 * Gives the base mapper the Amazon pre-bid rewarded slot UUID, or an empty string when any level
 * is missing.
 */
package com.lorrafen.ads.config.mapping.floor.amazon

import com.lorrafen.ads.AdType
import com.lorrafen.ads.config.dto.AdsConfigDto

internal class PreBidRewardedMapper : PreBidMapperBase(AdType.REWARDED) {

    override fun getAdUnitId(adsConfig: AdsConfigDto?): String =
        adsConfig?.networksConfig?.amazonConfig?.preBidConfig?.rewardedSlotUuid.orEmpty()

}
