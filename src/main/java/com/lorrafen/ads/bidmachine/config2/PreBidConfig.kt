package com.lorrafen.ads.bidmachine.config2

/**
 * BidMachine pre-bid settings of an ad unit.
 */
interface PreBidConfig {

    /**
     * Enables pre-bid mode.
     */
    val isEnabled: Boolean
}
