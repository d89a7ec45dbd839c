/*
 * Ties a PubNative banner provider to the shared bid request logic as the BANNER ad type. The same
 * provider instance serves as both the pre-bid provider and the config.
 */
package com.lorrafen.ads.pubnative.banner

import com.lorrafen.ads.AdType
import com.lorrafen.ads.pubnative.bid.PubNativeBidRequest
import com.lorrafen.ads.pubnative.bid.PubNativePreBidProvider
import net.pubnative.lite.sdk.api.BannerRequestManager
import net.pubnative.lite.sdk.api.LeaderboardRequestManager
import net.pubnative.lite.sdk.api.RequestManager

internal class PubNativeBannerAdapter(provider: PubNativeBannerProvider) :
    PubNativeBidRequest(provider, AdType.BANNER) {

    override val pubNativeProvider: PubNativePreBidProvider
        get() = config

    /**
     * Each access builds a new manager. A leaderboard manager is used when the config reports the
     * device as supported, and a plain banner manager otherwise.
     */
    override val requestManager: RequestManager
        get() = if (config.isDeviceSupported) {
            LeaderboardRequestManager()
        } else {
            BannerRequestManager()
        }

    override val config: PubNativeBannerProvider = provider
}
