/*
 * Holds the enabled flag and slot UUID as an immutable value.
 */
package com.lorrafen.ads.amazon.prebid.config

internal data class AmazonPreBidConfigImpl(
    override val isEnabled: Boolean,
    override val slotUuid: String
) : AmazonPreBidConfig
