/*
 * Gives the shared BidMachinePreBid base the banner pre-bid settings, read from the wrapper's
 * config on each access so later config changes show through.
 */
package com.lorrafen.ads.bidmachine.banner2

import android.content.Context
import com.lorrafen.ads.bidmachine.BidMachineAdapter
import com.lorrafen.ads.bidmachine.prebid.BidMachinePreBid
import com.lorrafen.ads.bidmachine.config2.PreBidConfig

internal class BannerProvider(
    context: Context,
    private val bidMachineWrapper: BidMachineAdapter
) : BidMachinePreBid(
    bidMachineWrapper,
    context
) {

    override val preBidConfig: PreBidConfig
        get() = bidMachineWrapper.config.preBidBannerConfig
}
