/*
 * Accepts native ad config updates and exposes a stream of load rate values.
 */
package com.lorrafen.ads.core.loadcycle

import com.lorrafen.ads.core.loadcycle.config.NativeAdConfig
import io.reactivex.Observable

internal interface AdLoadManager {

    val loadRate: Observable<Double>

    fun setConfig(config: NativeAdConfig)
}
