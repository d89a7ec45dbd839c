package com.lorrafen.ads.mediation.config

/**
 * Ad-type config for mediation.
 */
internal interface AdTypeConfig {

    /**
     * Determines if mediation is enabled for this ad type.
     */
    val isEnabled: Boolean
}
