/*
 * Supplies the banner pre-bid settings to AmazonPreBidLoader; the config is read from the
 * wrapper's preBidBannerConfig on each getConfig call rather than cached here.
 */
package com.lorrafen.ads.amazon.prebid.banner

import android.content.Context
import com.lorrafen.ads.amazon.AmazonSlotPriceSource
import com.lorrafen.ads.amazon.prebid.AmazonPreBidLoader
import com.lorrafen.ads.amazon.prebid.config.AmazonPreBidConfig

/**
 * Amazon config loader and pre-bid provider for banners.
 */
internal class AmazonConfiguredPreBidLoader(
    context: Context,
    private val wrapper: AmazonSlotPriceSource
) : AmazonPreBidLoader(wrapper, context) {

    override fun getConfig(): AmazonPreBidConfig = wrapper.config.preBidBannerConfig

}
