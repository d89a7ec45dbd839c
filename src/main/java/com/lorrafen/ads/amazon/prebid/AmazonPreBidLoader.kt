package com.lorrafen.ads.amazon.prebid

import android.content.Context
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.amazon.AmazonSlotPriceSource
import com.lorrafen.ads.amazon.prebid.config.AmazonPreBidConfig
import com.lorrafen.ads.bid.adapter.BaseAdapterConfig

/**
 * Provides the Amazon pre-bid config, custom targets and slot prices.
 */
internal abstract class AmazonPreBidLoader(
    private val wrapper: AmazonSlotPriceSource,
    context: Context
) : BaseAdapterConfig(
    context = context,
    adNetwork = AdNetwork.AMAZON,
    adGroupName = "Amazon SlotUUID",
    adUnitName = "Amazon PreBid"
) {

    /**
     * Subclasses pick the per-format section; every accessor below reads it again on each call.
     */
    protected abstract fun getConfig(): AmazonPreBidConfig

    /**
     * Returns [DTBAdRequest]'s custom targets.
     */
    fun getCustomTargets() = wrapper.getConsentParams()

    /**
     * Returns the price mapped to the given price slot.
     */
    fun getPrice(slot: String) = wrapper.getSlotPrice(slot)

    /**
     * Returns amazon slot UUID.
     */
    fun getSlotUuid() = getConfig().slotUuid

    /**
     * Enabled comes from the per-format config, initialized from the shared wrapper.
     */
    override val isEnabled get() = getConfig().isEnabled

    /**
     * Returns true if the [wrapper] is initialized.
     */
    override val isInitialized get() = wrapper.isInitialized

}
