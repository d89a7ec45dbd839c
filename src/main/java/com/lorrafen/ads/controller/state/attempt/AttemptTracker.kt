/*
 * Records one ad attempt and the per-provider sub-attempts inside it, timing each with the
 * injected clock. Calls go in this order: startAttempt, then a startProvider and finishProvider
 * pair per provider, then collectData. collectData returns the built attempt and resets all state.
 * A provider result is kept only when an attempt has been started.
 */
package com.lorrafen.ads.controller.state.attempt

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.mediation.stubs.AdAttemptData
import com.lorrafen.ads.mediation.stubs.AttemptData
import com.lorrafen.clock.TimeProvider
import com.lorrafen.logging.TaggedLogger

internal class AttemptTracker(
    private val adType: AdType,
    private val calendar: TimeProvider,
    private val log: TaggedLogger
) {

    private var currentAttempt: AttemptData.Builder? = null
    /**
     * Open provider sub-attempts, with at most one entry per provider.
     */
    private val providerAttempts = mutableMapOf<AdProvider, AdAttemptData.Builder>()

    fun finishProvider(
        providerName: AdProvider,
        network: AdNetwork?,
        price: Double?,
        message: String?,
        error: Throwable?
    ) {
        val attempt = providerAttempts[providerName]
        // A finish with no matching start is logged and ignored.
        if (attempt == null) {
            log.logWarning("[ControllerAttemptTracker] ad provider was finished before starting")
            return
        }
        attempt.setEndTime(calendar.currentTime)
        // A non-null price wins and marks success; otherwise the error's message is stored, else
        // message. For example, price 1.5 together with an error still counts as success.
        val result = price?.let {
            attempt.setSuccess(true)
                .setNetwork(network)
                .setPrice(it)
        } ?: error?.let {
            attempt.setError(error.message)
        } ?: attempt.setError(message)

        // With no started attempt the result is dropped, but the provider entry is still removed.
        currentAttempt?.addAttempt(result.build())
        providerAttempts.remove(providerName)
    }

    fun startProvider(adProvider: AdProvider) {
        // A repeated start only warns, and the new entry replaces the old one, resetting its start
        // time.
        if (providerAttempts.containsKey(adProvider)) {
            log.logWarning("[ControllerAttemptTracker] ad provider already started")
        }
        val attempt = AdAttemptData.Builder(adProvider)
            .setStartTime(calendar.currentTime)
        providerAttempts[adProvider] = attempt
    }

    /**
     * Gives null if no attempt was started since the last collect; open provider entries are
     * always cleared.
     */
    fun collectData(): AttemptData? {
        val data = currentAttempt?.build()
        currentAttempt = null
        providerAttempts.clear()
        return data
    }

    fun startAttempt(impressionId: ImpressionId) {
        // Discards any uncollected attempt and leaves open provider entries in place.
        currentAttempt = AttemptData.Builder(adType = adType, impressionId = impressionId)
    }

}
