/*
 * Rewarded Amazon video loader that passes AdType.REWARDED and the rewarded config source to
 * AmazonVideoLoader.
 */
package com.lorrafen.ads.amazon.rewarded

import com.lorrafen.ads.AdType
import com.lorrafen.ads.amazon.prebid.AmazonVideoLoader

internal class AmazonRewardedProvider(
    provider: AmazonRewardedSource
) : AmazonVideoLoader(
    adType = AdType.REWARDED,
    provider = provider
)
