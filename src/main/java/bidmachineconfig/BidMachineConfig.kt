package bidmachineconfig

import ads.auction.AuctionSettings
import com.lorrafen.ads.networks.config.AdNetworkConfig

/**
 * The BidMachine network's config on the app stack: the seller id that the SDK starts with and
 * the banner post-bid settings.
 */
interface BidMachineConfig : AdNetworkConfig {
    val sellerId: String
    val bannerConfig: AuctionSettings
}
