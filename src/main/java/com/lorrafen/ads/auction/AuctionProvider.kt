package com.lorrafen.ads.auction

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType

/**
 * Represents auction ad provider.
 */
interface AuctionProvider {

    /**
     * Network id associated with provider.
     */
    val network: AdNetwork

    /**
     * Checks by ad type and ad provider if ad network can
     * be auctioned for eligibility
     */
    fun isEligible(adType: AdType, adProvider: AdProvider): Boolean
}
