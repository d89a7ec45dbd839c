package com.lorrafen.ads.mediation.stubs

import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.ImpressionId

/**
 * One load cycle of an ad controller: its impression id (which adds itself to the attempt event) and
 * each provider's attempt, in the order they finished.
 */
class AttemptData(
    val adType: AdType,
    val adAttempt: ImpressionId,
    val attempts: List<AdAttemptData>
) {

    class Builder(private val adType: AdType, private val impressionId: ImpressionId) {

        private val attempts = mutableListOf<AdAttemptData>()

        fun addAttempt(attempt: AdAttemptData) = apply { attempts += attempt }

        fun build() = AttemptData(adType, impressionId, attempts.toList())
    }
}
