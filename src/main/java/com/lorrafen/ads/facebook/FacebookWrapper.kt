package com.lorrafen.ads.facebook

import com.lorrafen.ads.core2.AdNetworkCore
import com.lorrafen.ads.facebook.config.FacebookConfig

/**
 * Adds the app id and bidder token to the core contract for this config type.
 */
interface FacebookWrapper : AdNetworkCore<FacebookConfig> {

    /**
     * Returns facebook app id.
     */
    val appId: String

    /**
     * Returns bidder token.
     * */
    val bidderToken: String
}
