/*
 * Models an auction outcome as a winning ad or a failure reason; covariance lets Fail, typed
 * Nothing, fit any ad type.
 */
package com.lorrafen.ads.auction2

import com.lorrafen.ads.controller.interstitial.Interstitial
import com.lorrafen.ads.controller.rewarded.RewardedAd2
import com.lorrafen.ads.ad.banner.BannerAd
import com.lorrafen.ads.core.loadcycle.AdLoader2
import java.util.Locale

/**
 * Represent auction result. [Success] contains ad winner,
 * [Fail] contains the reason of the auction fail.
 */
sealed class AuctionResult2<out AdT> {

    /**
     * Equality comes from the wrapped ad alone.
     */
    internal data class Success<out AdT : Any>(val ad: AdT) : AuctionResult2<AdT>() {

        /**
         * Reads the network from whichever of four ad types matches first, else "UNKNOWN".
         */
        private val networkName: String
            get() = when (ad) {
                is BannerAd -> ad.info.network.value.uppercase(Locale.ROOT)
                is Interstitial -> ad.impressionData.network.value.uppercase(Locale.ROOT)
                is RewardedAd2 -> ad.impressionData.network.value.uppercase(Locale.ROOT)
                is AdLoader2 -> ad.analytics.network.value.uppercase(Locale.ROOT)

                else -> "UNKNOWN"
            }

        /**
         * Overrides the generated data-class text, so logs show only the upper-cased network.
         */
        override fun toString(): String = "Success: $networkName"
    }

    internal data class Fail(val error: String) : AuctionResult2<Nothing>()
}
