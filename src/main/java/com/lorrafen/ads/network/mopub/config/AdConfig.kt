package com.lorrafen.ads.network.mopub.config

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType
import com.lorrafen.ads.auction.AuctionProvider
import com.lorrafen.ads.mopub.mediator.config.MoPubMediatorConfig

/**
 * MoPub mediator config: attempt timeouts, partner networks turned off, and ad unit ids.
 */
interface AdConfig : AuctionProvider {

    val bannerAttemptTimeoutMillis: Long
    val interstitialAttemptTimeoutMillis: Long
    val rewardedAttemptTimeoutMillis: Long
    val nativeAttemptTimeoutMillis: Long

    val disabledNetworks: Set<AdNetwork>

    val mediatorConfig: MoPubMediatorConfig

    /**
     * An ad type is on when its mediator ad unit id is set.
     */
    val adTypes: AdTypes
        get() = AdTypes(
            banner = mediatorConfig.isEnabled(AdType.BANNER),
            interstitial = mediatorConfig.isEnabled(AdType.INTERSTITIAL),
            rewarded = mediatorConfig.isEnabled(AdType.REWARDED),
            native = mediatorConfig.isEnabled(AdType.NATIVE)
        )

    override val network: AdNetwork
        get() = AdNetwork.MOPUB

    override fun isEligible(adType: AdType, adProvider: AdProvider): Boolean =
        adProvider == AdProvider.MEDIATOR && mediatorConfig.isEnabled(adType)

    data class AdTypes(val banner: Boolean, val interstitial: Boolean, val rewarded: Boolean, val native: Boolean)
}
