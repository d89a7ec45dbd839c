package com.lorrafen.ads.networks.mopub.mediator.banner

import com.lorrafen.ads.bid.Bid

/**
 * Additional params used in MoPub banner request.
 */
data class BannerMediatorParams(
    /**
     * Bid instance used for banner load.
     */
    val bid: Bid?,
    /**
     * Banner placement name
     */
    val placement: String,
)
