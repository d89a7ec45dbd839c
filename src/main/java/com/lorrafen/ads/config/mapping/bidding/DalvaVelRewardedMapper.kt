package com.lorrafen.ads.config.mapping.bidding

import com.lorrafen.ads.AdType

/**
 * Binds post-bid mapping to rewarded ads; all logic is in DalvaVelMapper.
 */
internal class DalvaVelRewardedMapper internal constructor() :
    DalvaVelMapper(AdType.REWARDED)
