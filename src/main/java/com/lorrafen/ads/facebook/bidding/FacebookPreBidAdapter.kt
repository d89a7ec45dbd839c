/*
 * Shared base for Facebook prebid adapters. Each subclass supplies the PreBidConfig for its
 * format, while the app id, bidder token and initialization state are read from the wrapper on
 * every access. The enabled state follows the format's prebid config only.
 */
package com.lorrafen.ads.facebook.bidding

import android.content.Context
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.TestModeNetworks
import com.lorrafen.ads.bid.adapter.BaseAdapterConfig
import com.lorrafen.ads.facebook.FacebookWrapper
import com.lorrafen.ads.facebook.prebid.PreBidConfig

internal abstract class FacebookPreBidAdapter(
        private val facebookWrapper: FacebookWrapper,
        val context: Context
) : BaseAdapterConfig(context, AdNetwork.FACEBOOK, "Facebook PreBid", "Facebook PreBid") {

    abstract val config: PreBidConfig

    /**
     * Key that opens each bid payload and is passed to the price floor step.
     */
    val prefix: String = "fb_pf"

    val placement: String
        get() = config.placement

    val appId: String
        get() = facebookWrapper.appId

    override val isEnabled: Boolean
        get() = config.isEnabled

    override val isInitialized: Boolean
        get() = facebookWrapper.isInitialized

    val bidderToken: String
        get() = facebookWrapper.bidderToken

    val isTestModeEnabled: Boolean
        get() = TestModeNetworks.isIncluded(AdNetwork.FACEBOOK)
}
