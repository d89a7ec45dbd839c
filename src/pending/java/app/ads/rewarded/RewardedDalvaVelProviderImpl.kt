/*
 * Creates a fresh rewarded DalvaVelAuction per request. Bidders come from the adapter factory, and
 * the timeout and minimum price come from the current config.
 */
package app.ads.rewarded

import ads.auction2.Auction
import ads.auction2.DalvaVelAuction
import ads.bidding.AdapterGroup
import ads.bidding.AdapterSetFactory
import ads.events.ImpressionInfo
import ads.dalvavel2.DalvaVelConfig
import adstate.FullscreenAd
import android.app.Activity
import com.lorrafen.ads.AdType

internal class RewardedDalvaVelProviderImpl(
    adapterFactory: AdapterSetFactory<Any>,
    config: DalvaVelConfig
) : AdapterGroup<Any>(adapterFactory), RewardedDalvaVelProvider {

    /**
     * Mutable, but replacing it affects only auctions created afterwards, because each auction
     * takes its values at creation.
     */
    override var config: DalvaVelConfig = config

    override fun createRewardedAd(
        activity: Activity,
        impressionId: ImpressionInfo,
        price: Double?
    ): Auction<FullscreenAd> {
        // A null price passes through unchanged as floorPrice. The activity and impression become
        // the auction's base request params.
        return DalvaVelAuction(
            type = AdType.REWARDED,
            impressionId = impressionId,
            providers = adapterFactory.getAdapters(),
            bidTimeoutMills = config.auctionTimeoutMillis,
            floorPrice = price,
            minPrice = config.minPrice,
            baseRequestParams = RewardedDalvaVelParams(activity, impressionId)
        )
    }
}
