/*
 * Interstitial Amazon video loader that passes AdType.INTERSTITIAL and the interstitial config
 * source to AmazonVideoLoader.
 */
package com.lorrafen.ads.amazon.interstitial

import com.lorrafen.ads.AdType
import com.lorrafen.ads.amazon.prebid.AmazonVideoLoader

internal class AmazonInterstitialProvider(
    provider: AmazonInterstitialSource
) : AmazonVideoLoader(
    adType = AdType.INTERSTITIAL,
    provider = provider
)
