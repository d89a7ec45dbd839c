/*
 * Binds the shared pre-bid enabled check to the banner ad type.
 */
package com.lorrafen.ads.config.mapping.bidding

import com.lorrafen.ads.AdType

internal class PreBidBannerMapper internal constructor() :
    PreBidMapper(AdType.BANNER)
