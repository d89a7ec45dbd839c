package ads.auction2

import adstate.FullscreenAd
import app.banner.AdBanner
import java.util.Locale

/**
 * Auction process result.
 * [Success] in case of successfully loaded ad.
 * [Fail] in case when there is no winner due to errors or no-fill.
 */
sealed class AuctionResult2<out AdT> {

    data class Success<AdT>(val ad: AdT) : AuctionResult2<AdT>() {

        /**
         * Upper-casing uses Locale.ROOT so the name does not change with the device locale.
         */
        private fun getNetworkName(): String {
            return when (ad) {
                is AdBanner -> ad.impressionData.network.value.uppercase(Locale.ROOT)
                is FullscreenAd -> ad.getTracker()?.network?.value?.uppercase(Locale.ROOT) ?: "UNKNOWN"
                else -> "UNKNOWN"
            }
        }

        override fun toString(): String = "Success: ${getNetworkName()}"
    }

    /**
     * Typed as Nothing, so through out variance it fits any AuctionResult2<AdT>.
     */
    data class Fail(val error: String) : AuctionResult2<Nothing>()
}
