/*
 * Holds the settings AdColonyCore reads to configure the SDK and registers them in the auction as
 * the ADCOLONY network. By default the network reports itself ineligible for every ad type and
 * provider.
 */
package com.lorrafen.ads.core.adcolony.config

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType
import com.lorrafen.ads.auction.AuctionProvider

interface AdColonyConfig : AuctionProvider {
    val appId: String
    val isEnabled: Boolean
    val rewardedZoneId: String
    val interstitialZoneId: String

    override val network: AdNetwork get() = AdNetwork.ADCOLONY

    override fun isEligible(adType: AdType, adProvider: AdProvider): Boolean = false
}
