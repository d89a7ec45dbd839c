/*
 * Holds one immutable Amazon configuration; data class equality lets AmazonController's config
 * setter skip reinitialization when an equal config is assigned.
 */
package com.lorrafen.ads.amazon.config

import com.lorrafen.ads.amazon.prebid.config.AmazonPreBidConfig

data class AmazonConfigImpl(
    override val isEnabled: Boolean,
    override val appKey: String,
    override val slotPrices: Map<String, Float>,
    override val preBidBannerConfig: AmazonPreBidConfig,
    override val preBidInterstitialConfig: AmazonPreBidConfig,
    override val preBidRewardedConfig: AmazonPreBidConfig
) : AmazonConfig
