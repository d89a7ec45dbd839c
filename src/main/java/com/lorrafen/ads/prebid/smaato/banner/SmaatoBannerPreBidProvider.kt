/*
 * Banner pre-bid config whose enabled flag and ad space id come from the Smaato wrapper's pre-bid
 * settings.
 */
package com.lorrafen.ads.prebid.smaato.banner

import android.content.Context
import com.lorrafen.ads.smaato.SmaatoWrapper
import com.lorrafen.ads.prebid.smaato.SmaatoPreBidProvider
import com.lorrafen.ads.prebid.smaato.config.SmaatoPreBidConfig

internal class SmaatoBannerPreBidProvider(
    context: Context,
    private val smaatoWrapper: SmaatoWrapper
) : SmaatoPreBidProvider(
    smaatoWrapper = smaatoWrapper,
    context = context
) {

    /**
     * This value is read through the wrapper on each access, so a replaced wrapper config takes
     * effect without creating a new provider.
     */
    override val adSpaceConfig: SmaatoPreBidConfig
        get() = smaatoWrapper.config.preBidConfig
}
