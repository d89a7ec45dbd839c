package com.lorrafen.ads.amazon.prebid.config

/**
 * Per-format pre-bid settings: the on/off switch and the slot sent with each request.
 */
interface AmazonPreBidConfig {
    /**
     * Returns true if Amazon pre-bid is enabled.
     */
    val isEnabled: Boolean

    /**
     * Returns amazon slot UUID.
     */
    val slotUuid: String

}
