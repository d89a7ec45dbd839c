/*
 * Represents a banner load outcome: Success carries the created BannerAd, Error carries a message
 * string.
 */
package com.lorrafen.ads.networks.mopub.mediator.banner

import com.lorrafen.ads.ad.banner.BannerAd
import java.util.Locale

sealed class BannerResult {

    class Success(val banner: BannerAd) : BannerResult() {

        /**
         * Two Success objects are equal when their banners are equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Success) return false

            if (banner != other.banner) return false

            return true
        }

        override fun hashCode(): Int {
            return banner.hashCode()
        }

        /**
         * Locale.ROOT keeps the upper-casing independent of device locale.
         */
        override fun toString(): String =
            "Success: ${banner.info.network.value.uppercase(Locale.ROOT)}"
    }

    data class Error(val error: String) : BannerResult()
}
