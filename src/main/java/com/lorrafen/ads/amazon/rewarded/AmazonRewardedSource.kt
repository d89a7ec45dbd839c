/*
 * Supplies rewarded pre-bid settings to AmazonPreBidLoader, which is built from the same wrapper
 * and context. getConfig reads amazonWrapper.config again on every call and returns its
 * preBidRewardedConfig without caching.
 */
package com.lorrafen.ads.amazon.rewarded

import android.content.Context
import com.lorrafen.ads.amazon.AmazonSlotPriceSource
import com.lorrafen.ads.amazon.prebid.AmazonPreBidLoader
import com.lorrafen.ads.amazon.prebid.config.AmazonPreBidConfig

/**
 * Provides the Amazon pre-bid configuration for Rewarded ads.
 */
internal class AmazonRewardedSource(
    context: Context,
    private val amazonWrapper: AmazonSlotPriceSource
) : AmazonPreBidLoader(amazonWrapper, context) {

    override fun getConfig(): AmazonPreBidConfig {
        return amazonWrapper.config.preBidRewardedConfig
    }
}
