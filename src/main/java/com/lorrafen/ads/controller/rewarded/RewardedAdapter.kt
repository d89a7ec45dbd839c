package com.lorrafen.ads.controller.rewarded

import com.lorrafen.ads.controller.AdController
import com.lorrafen.ads.controller.rewarded.config.RewardedConfig
import io.reactivex.Observable

/**
 * Interface describing external api for working with rewarded lifecycle.
 */
internal interface RewardedAdapter : RewardedApi, AdController {

    /**
     * ECPM stream.
     */
    fun getEcpm(): Observable<Double>

    /**
     * Update ad with new [config].
     */
    fun setCallback(config: RewardedConfig)
}
