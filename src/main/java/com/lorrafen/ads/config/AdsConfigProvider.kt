package com.lorrafen.ads.config

import io.reactivex.Observable

/**
 * Provide ads config data.
 */
interface AdsConfigProvider {

    /**
     * Current ads config data.
     */
    val config: AdsConfig

    /**
     * Stream of current ads config data.
     */
    val configStream: Observable<AdsConfig>

}
