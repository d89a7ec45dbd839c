/*
 * Supplies interstitial pre-bid settings to AmazonPreBidLoader, which is built from the same
 * wrapper and context. getConfig reads amazonWrapper.config again on every call and does not cache
 * the result.
 */
package com.lorrafen.ads.amazon.interstitial

import android.content.Context
import com.lorrafen.ads.amazon.AmazonSlotPriceSource
import com.lorrafen.ads.amazon.prebid.AmazonPreBidLoader
import com.lorrafen.ads.amazon.prebid.config.AmazonPreBidConfig

/**
 * Provides the Amazon pre-bid configuration for Interstitial ads.
 */
internal class AmazonInterstitialSource(
    context: Context,
    private val amazonWrapper: AmazonSlotPriceSource
) : AmazonPreBidLoader(amazonWrapper, context) {

    override fun getConfig(): AmazonPreBidConfig {
        return amazonWrapper.config.preBidInterstitialConfig
    }
}
