/*
 * Persistence contract for rate prompt counters, flags and the decision whether to show a prompt.
 */
package com.lorrafen.rate.storage

import com.lorrafen.rate.config.RateConfig

interface RateStorage {
    var rateCount: Int
    var rateDisabled: Boolean
    var viewCount: Int
    fun shouldShowRate(rateConfig: RateConfig): Boolean
    fun setRated(value: Boolean)
}
