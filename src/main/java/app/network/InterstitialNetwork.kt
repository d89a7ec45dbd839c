package app.network

import ads.auction.AuctionSettings
import com.lorrafen.ads.AdNetwork

/**
 * Encapsulates interstitial demand network functionality
 */
internal interface InterstitialNetwork {
    /** Network platform */
    val adNetwork: AdNetwork

    /** Auction config for network platform */
    val config: AuctionSettings

    /** Is network platform enabled and should serve ads */
    val isEnabled: Boolean

    /** Is network platform SDK initialized */
    val isInitialized: Boolean
}
