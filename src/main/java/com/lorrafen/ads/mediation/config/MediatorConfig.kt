/*
 * Groups one AdTypeConfig per ad type, so each provider receives its own slice when the config is
 * updated.
 */
package com.lorrafen.ads.mediation.config

/**
 * Ad-type configs for mediation.
 */
interface MediatorConfig {

    val bannerMediatorConfig: AdTypeConfig
    val interMediatorConfig: AdTypeConfig
    val rewardedMediatorConfig: AdTypeConfig
    val nativeMediatorConfig: AdTypeConfig
}
