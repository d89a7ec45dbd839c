package com.lorrafen.ads.config.mapping.bidding

import com.lorrafen.ads.AdType

/**
 * Binds post-bid mapping to interstitials; all logic is in DalvaVelMapper.
 */
internal class DalvaVelInterstitialMapper internal constructor() :
    DalvaVelMapper(AdType.INTERSTITIAL)
