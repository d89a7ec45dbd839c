package app.consent

/**
 * Tracks required permissions for current user for various providers
 */
interface AdsConsent {

    /**
     * United States Privacy String
     */
    val ccpaString: String?

    /**
     * Is this request covered by GDPR
     */
    val isGdprApplies: Boolean

    /**
     * Returns consent status for the given network
     * @param networkName ad network name
     */
    fun isNetworkAllowed(networkName: String): Boolean

    /**
     * Is this request covered by CCPA
     */
    val isCcpaApplies: Boolean

    /**
     * IAB Transparency & Consent Framework string
     */
    val tcfString: String?

}
