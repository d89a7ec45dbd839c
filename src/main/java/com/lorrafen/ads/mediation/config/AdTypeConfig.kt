package com.lorrafen.ads.mediation.config

/**
 * Ad-type config for mediation.
 */
interface AdTypeConfig {

    /**
     * Determines if mediation is enabled for this ad type.
     */
    val isEnabled: Boolean
}
