package com.lorrafen.ads.facebook.banner

import android.content.Context
import com.lorrafen.ads.facebook.FacebookWrapper
import com.lorrafen.ads.facebook.bidding.FacebookPreBidAdapter
import com.lorrafen.ads.facebook.prebid.PreBidConfig

/**
 * Facebook pre-bid settings for banner ads, read from the wrapper's current config.
 */
internal class FacebookBannerProvider(
    context: Context,
    private val facebookWrapper: FacebookWrapper
) : FacebookPreBidAdapter(facebookWrapper, context) {

    override val config: PreBidConfig
        get() = facebookWrapper.config.preBidBannerConfig
}
