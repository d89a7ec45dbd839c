package com.lorrafen.ads.mediation.stubs

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdProvider

/**
 * One provider's part of a load cycle: when it ran, whether it gave an ad, from which network at
 * which price, or its error.
 */
data class AdAttemptData(
    val adProvider: AdProvider,
    val startTime: Long,
    val endTime: Long,
    val isSuccess: Boolean,
    val network: AdNetwork?,
    val price: Double,
    val error: String?
) {

    class Builder(private val adProvider: AdProvider) {
        private var startTime = 0L
        private var endTime = 0L
        private var success = false
        private var network: AdNetwork? = null
        private var price = 0.0
        private var error: String? = null

        fun setStartTime(value: Long) = apply { startTime = value }
        fun setEndTime(value: Long) = apply { endTime = value }
        fun setSuccess(value: Boolean) = apply { success = value }
        fun setNetwork(value: AdNetwork?) = apply { network = value }
        fun setPrice(value: Double) = apply { price = value }
        fun setError(value: String?) = apply { error = value }

        fun build() = AdAttemptData(adProvider, startTime, endTime, success, network, price, error)
    }
}
