/*
 * Base config for Smaato pre-bid adapters, registered under the SMAATO network. Subclasses supply
 * adSpaceConfig, which adSpaceId and isEnabled read again on every access, while isInitialized
 * comes from the shared Smaato wrapper.
 */
package com.lorrafen.ads.prebid.smaato

import android.content.Context
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.smaato.SmaatoWrapper
import com.lorrafen.ads.prebid.smaato.config.SmaatoPreBidConfig
import com.lorrafen.ads.bid.adapter.BaseAdapterConfig

internal abstract class SmaatoPreBidProvider(
    private val smaatoWrapper: SmaatoWrapper,
    private val context: Context
) : BaseAdapterConfig(
    context,
    AdNetwork.SMAATO,
    "Smaato PreBid",
    "Smaato PreBid"
) {

    val adSpaceId: String
        get() = adSpaceConfig.adSpaceId

    protected abstract val adSpaceConfig: SmaatoPreBidConfig

    override val isEnabled: Boolean
        get() = adSpaceConfig.isEnabled

    override val isInitialized: Boolean
        get() = smaatoWrapper.isInitialized
}
