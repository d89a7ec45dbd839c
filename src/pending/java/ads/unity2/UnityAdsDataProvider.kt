/*
 * Wraps the Unity network wrapper for auctions, exposing the wrapper's placement settings as the
 * auction config.
 */
package ads.unity2

import ads.auction.AuctionSettings
import ads.unity.UnityAdNetworkApi
import unity.UnityDalvaVelNetwork

internal class UnityAdsDataProvider(unityWrapper: UnityAdNetworkApi) :
    UnityDalvaVelNetwork(unityWrapper) {

    override val config: AuctionSettings
        get() = unityWrapper.config.placements
}
