package com.lorrafen.ads.bidmachine.config

/**
 * Third-party demand partner AdColony configuration data.
 * Used to configure partner.
 */
interface AdColonyBmConfig {

    /**
     * Whether the partner is registered in BidMachine.
     * Has to be [true], so it can be registered by BidMachine.
     */
    val isEnabled: Boolean

    /**
     * Application id. Provided by AdColony.
     */
    val appId: String

    /**
     * Zone id of Interstitial ads. Provided by AdColony.
     * Not registered when empty.
     */
    val interstitialZoneId: String

    /**
     * Zone id of Rewarded ads. Provided by AdColony.
     * Not registered when empty.
     */
    val rewardedZoneId: String
}
