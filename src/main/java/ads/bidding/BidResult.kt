/*
 * Outcome of one bid request. Success carries the network, price, priority and loaded ad, while
 * Fail carries only the network and a reason.
 */
package ads.bidding

import adstate.FullscreenAd
import app.banner.AdBanner
import com.lorrafen.ads.AdNetwork

sealed class BidResult<out AdT : Any> {

    internal data class Success<AdT : Any>(
        val adNetwork: AdNetwork,
        val price: Double,
        val priority: Int,
        val ad: AdT
    ) : BidResult<AdT>() {

        fun destroyAd() {
            // Only banners and fullscreen ads are destroyed; an ad of any other type is left
            // untouched.
            when (val ad = ad) {
                is AdBanner -> ad.destroy()
                is FullscreenAd -> ad.destroy()
            }
        }
    }

    internal data class Fail(
        val adNetwork: AdNetwork,
        val error: String
    ) : BidResult<Nothing>()
}
