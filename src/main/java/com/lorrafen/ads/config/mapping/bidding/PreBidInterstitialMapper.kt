/*
 * Binds the shared pre-bid enabled check to the interstitial ad type.
 */
package com.lorrafen.ads.config.mapping.bidding

import com.lorrafen.ads.AdType

internal class PreBidInterstitialMapper internal constructor() :
    PreBidMapper(AdType.INTERSTITIAL)
