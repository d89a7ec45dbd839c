/*
 * Base for BidMachine pre-bid adapter configs. It fixes the network and the group and unit names,
 * takes the enabled flag from the subclass's preBidConfig, and takes the initialized flag from the
 * wrapped BidMachineAdapter, reading both again on every access.
 */
package com.lorrafen.ads.bidmachine.prebid

import android.content.Context
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.bid.adapter.BaseAdapterConfig
import com.lorrafen.ads.bidmachine.BidMachineAdapter
import com.lorrafen.ads.bidmachine.config2.PreBidConfig

internal abstract class BidMachinePreBid(
    private val bidMachineWrapper: BidMachineAdapter,
    context: Context
) : BaseAdapterConfig(
    context = context,
    adNetwork = AdNetwork.BIDMACHINE,
    adGroupName = "BidMachine PreBid",
    adUnitName = "BidMachine PreBid"
) {

    val appContext: Context = context

    protected abstract val preBidConfig: PreBidConfig

    override val isEnabled: Boolean
        get() = preBidConfig.isEnabled

    /**
     * The value follows the shared BidMachineAdapter, so it changes once the SDK wrapper finishes
     * initializing.
     */
    override val isInitialized: Boolean
        get() = bidMachineWrapper.isInitialized

    val placementPrefix = "bm_pf"

}
