/*
 * Gives the shared BidMachinePreBid base the rewarded pre-bid settings, fetched from the wrapper's
 * config on each access so later config changes are reflected.
 */
package com.lorrafen.ads.bidmachine.rewarded2

import android.content.Context
import com.lorrafen.ads.bidmachine.BidMachineAdapter
import com.lorrafen.ads.bidmachine.prebid.BidMachinePreBid
import com.lorrafen.ads.bidmachine.config2.PreBidConfig

internal class RewardedProvider(
    context: Context,
    private val bidMachineWrapper: BidMachineAdapter
) : BidMachinePreBid(
    bidMachineWrapper,
    context
) {

    override val preBidConfig: PreBidConfig
        get() = bidMachineWrapper.config.preBidRewardedConfig
}
