/*
 * Binds the shared pre-bid enabled check to the rewarded ad type.
 */
package com.lorrafen.ads.config.mapping.bidding

import com.lorrafen.ads.AdType

internal class PreBidRewardedMapper internal constructor() :
    PreBidMapper(AdType.REWARDED)
