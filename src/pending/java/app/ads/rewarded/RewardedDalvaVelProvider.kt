/*
 * Extends the interstitial provider contract with creating a rewarded auction for one activity and
 * impression, with an optional floor price.
 */
package app.ads.rewarded

import ads.auction2.Auction
import ads.bidding.InterstitialDalvaVelProvider
import ads.events.ImpressionInfo
import adstate.FullscreenAd
import android.app.Activity

interface RewardedDalvaVelProvider : InterstitialDalvaVelProvider {

    fun createRewardedAd(
        activity: Activity,
        impressionId: ImpressionInfo,
        price: Double?
    ): Auction<FullscreenAd>
}
