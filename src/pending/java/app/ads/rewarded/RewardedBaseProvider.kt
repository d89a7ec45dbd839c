package app.ads.rewarded

import ads.bidding.AbstractBidder
import ads.time.Clock
import adstate.FullscreenAd
import app.network.InterstitialNetwork
import com.lorrafen.ads.AdType

/**
 * Fixes the ad type to REWARDED and the request params to RewardedDalvaVelParams for every rewarded
 * bidder.
 */
internal abstract class RewardedBaseProvider<ProviderT : InterstitialNetwork>(
    provider: ProviderT,
    calendar: Clock
) : AbstractBidder<RewardedDalvaVelParams, FullscreenAd, ProviderT>(AdType.REWARDED, provider, calendar)
