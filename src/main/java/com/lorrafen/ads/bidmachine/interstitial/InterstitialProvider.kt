/*
 * Gives the shared BidMachinePreBid base the interstitial pre-bid settings, re-read from the
 * wrapper's config on every access so later config changes take effect.
 */
package com.lorrafen.ads.bidmachine.interstitial

import android.content.Context
import com.lorrafen.ads.bidmachine.BidMachineAdapter
import com.lorrafen.ads.bidmachine.prebid.BidMachinePreBid
import com.lorrafen.ads.bidmachine.config2.PreBidConfig

internal class InterstitialProvider(
    context: Context,
    private val bidMachineWrapper: BidMachineAdapter
) : BidMachinePreBid(
    bidMachineWrapper,
    context
) {

    override val preBidConfig: PreBidConfig
        get() = bidMachineWrapper.config.preBidInterstitialConfig
}
