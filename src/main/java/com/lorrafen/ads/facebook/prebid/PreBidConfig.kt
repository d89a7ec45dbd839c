package com.lorrafen.ads.facebook.prebid

/**
 * Facebook prebid for one ad type: on only with a placement id.
 */
interface PreBidConfig {

    val isEnabled: Boolean

    val placement: String
}

data class PreBidConfigImpl(
    override val isEnabled: Boolean,
    override val placement: String
) : PreBidConfig
