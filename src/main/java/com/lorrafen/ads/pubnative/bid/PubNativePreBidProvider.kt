/*
 * Adapter settings for PubNative prebid. They are built from the banner prebid config that a
 * subclass supplies, and readiness comes from the shared PubNativeProvider. Zone id and enabled
 * state are read through to bannerConfig on each access, so config changes show up without
 * rebuilding.
 */
package com.lorrafen.ads.pubnative.bid

import android.content.Context
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.bid.adapter.BaseAdapterConfig
import com.lorrafen.ads.pubnative.PubNativeProvider
import com.lorrafen.ads.pubnative.prebid.PubNativePreBidConfig

internal abstract class PubNativePreBidProvider(
    private val pubNativeWrapper: PubNativeProvider,
    context: Context
) : BaseAdapterConfig(
    context,
    AdNetwork.PUBNATIVE,
    "PubNative PreBid",
    "PubNative PreBid"
) {

    protected abstract val bannerConfig: PubNativePreBidConfig

    val zoneId: String
        get() = bannerConfig.zoneId

    /**
     * Fixed prefix used in the bid payload, as in "pn_pf:2.5", and passed to the price floor
     * lookup.
     */
    val conversionKey: String = "pn_pf"

    override val isEnabled: Boolean get() = bannerConfig.isEnabled

    /**
     * True only once the HyBid SDK reports that it is initialized.
     */
    override val isInitialized: Boolean get() = pubNativeWrapper.isInitialized

}
