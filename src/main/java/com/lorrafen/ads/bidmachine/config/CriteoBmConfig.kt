package com.lorrafen.ads.bidmachine.config

/**
 * Third-party demand partner Criteo configuration data.
 * Used to configure partner.
 */
interface CriteoBmConfig {

    /**
     * Whether the partner is registered in BidMachine.
     * Has to be [true], so it can be registered by BidMachine.
     */
    val isEnabled: Boolean

    /**
     * Publisher id. Provided by Criteo.
     */
    val publisherId: String

    /**
     * Banner ad unit id. Provided by Criteo.
     * Not registered when empty.
     */
    val bannerAdUnit: String

    /**
     * Interstitial static portrait ad unit id. Provided by Criteo.
     * Not registered when empty.
     */
    val interStaticPortAdUnit: String

    /**
     * Interstitial static landscape ad unit id. Provided by Criteo.
     * Not registered when empty.
     */
    val interStaticLandAdUnit: String
}
