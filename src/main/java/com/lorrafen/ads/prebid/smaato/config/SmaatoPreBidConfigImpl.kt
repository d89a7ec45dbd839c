/*
 * Plain value holder for the Smaato pre-bid enabled flag and ad space id.
 */
package com.lorrafen.ads.prebid.smaato.config

internal data class SmaatoPreBidConfigImpl(
    override val isEnabled: Boolean,
    override val adSpaceId: String
) : SmaatoPreBidConfig
