/*
 * Requests a Smaato banner pre-bid for the configured ad space and picks the banner size from the
 * provider's device check.
 */
package com.lorrafen.ads.prebid.smaato.banner

import com.lorrafen.ads.AdType
import com.lorrafen.ads.prebid.smaato.SmaatoBaseBidder
import com.smaato.sdk.ub.UBBannerSize
import com.smaato.sdk.ub.UBBid
import com.smaato.sdk.ub.UnifiedBidding
import io.reactivex.Single
import io.reactivex.SingleEmitter

/**
 * Smaato UnifiedBidding pre-bid adapter for banner inventory.
 */
internal class SmaatoBannerBidder(
    provider: SmaatoBannerPreBidProvider
) : SmaatoBaseBidder(provider, AdType.BANNER) {

    override fun loadBidInternal(): Single<UBBid> {
        // When isDeviceSupported is true the request uses the 728x90 leaderboard; otherwise it
        // falls back to 320x50.
        val adSize = if (provider.isDeviceSupported) {
            UBBannerSize.LEADERBOARD_728x90
        } else {
            UBBannerSize.XX_LARGE_320x50
        }

        // Single.create runs this block for each subscription, so every subscriber starts a new
        // prebidBanner call.
        return Single.create { emitter: SingleEmitter<UBBid> ->
            UnifiedBidding.prebidBanner(provider.adSpaceId, adSize, createListener(emitter))
        }
    }
}
