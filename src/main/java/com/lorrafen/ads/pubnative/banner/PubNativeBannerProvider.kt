/*
 * Pre-bid provider for PubNative banners. Its banner config is looked up through the wrapper's
 * config on every access rather than captured at construction.
 */
package com.lorrafen.ads.pubnative.banner

import android.content.Context
import com.lorrafen.ads.pubnative.PubNativeProvider
import com.lorrafen.ads.pubnative.bid.PubNativePreBidProvider
import com.lorrafen.ads.pubnative.prebid.PubNativePreBidConfig

internal class PubNativeBannerProvider(context: Context, private val pubNativeWrapper: PubNativeProvider) :
    PubNativePreBidProvider(pubNativeWrapper, context) {

    override val bannerConfig: PubNativePreBidConfig
        get() = pubNativeWrapper.config.preBidBannerConfig
}
