/*
 * Supplies the banner zone id from the PubNative PreBid section to PreBidMapper, with an empty
 * string when any level is missing.
 */
package com.lorrafen.ads.config.prebid

import com.lorrafen.ads.AdType
import com.lorrafen.ads.config.dto.AdsConfigDto

internal class PreBidBannerMapper : PreBidMapper(AdType.BANNER) {

    override fun extractPlacementId(adsConfig: AdsConfigDto?): String {
        return adsConfig?.networksConfig?.pubNativeConfig?.preBidConfig?.bannerZoneId.orEmpty()
    }
}
