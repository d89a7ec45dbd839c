package com.lorrafen.ads.config.mapping.bidding

import com.lorrafen.ads.AdType

/**
 * Binds post-bid mapping to banners; all logic is in DalvaVelMapper.
 */
internal class DalvaVelBannerMapper internal constructor() :
    DalvaVelMapper(AdType.BANNER)
