/*
 * Tracks one ad unit's waterfall as a small state machine. The start call opens a run, each
 * startAttempt and failAttempt pair records one attempt, and finish closes the run. An attempt
 * still open at finish is recorded as the success or failure of the whole run. Every accepted step
 * sends a WaterfallEvent to the listener, while out-of-order calls are logged and ignored.
 * Recorded attempts stay readable through getWaterfallData until the next start clears them.
 */
package com.lorrafen.waterfall

import com.mopub.common.logging.MoPubLog
import com.mopub.common.logging.MoPubLog.SdkLogEvent.CUSTOM
import com.mopub.common.logging.MoPubLog.SdkLogEvent.ERROR
import com.mopub.network.AdResponse
import java.math.BigDecimal
import java.util.concurrent.atomic.AtomicBoolean

internal class AdWaterfallImpl : AdWaterfall {

    private var adUnitId: String? = null
    private var listener: WaterfallListener? = null

    private var currentAttempt: CurrentAttemptData? = null
    /**
     * Completed attempts in the order they ended. Only start clears this list, so results survive
     * finish and can be read with getWaterfallData.
     */
    private val attempts: MutableList<WaterfallAttemptData> = mutableListOf()

    /**
     * True between start and finish. The atomic getAndSet lets a repeated start or finish be
     * detected and skipped.
     */
    private val started = AtomicBoolean(false)

    override fun setAdUnitId(id: String?) {
        // A change made while a run is in progress is logged as an error but is still applied.
        if (adUnitId != id && started.get()) {
            MoPubLog.log(ERROR, "AdUnitId changed in progress")
        }
        MoPubLog.log(CUSTOM, "AdUnitId changed from $adUnitId to $id")
        adUnitId = id
    }

    override fun setListener(listener: WaterfallListener?) {
        this.listener = listener
    }

    override fun start() {
        if (started.getAndSet(true)) {
            MoPubLog.log(ERROR, "Can't start waterfall, already started, skipped, adUnit: $adUnitId")
            return
        }
        MoPubLog.log(CUSTOM, "adUnit: $adUnitId")
        listener?.onEvent(WaterfallEvent.Start(adUnitId))
        // Clearing here rather than in finish keeps the previous run's attempts readable until a
        // new run begins.
        attempts.clear()
    }

    override fun startAttempt(response: AdResponse) {
        if (!started.get()) {
            MoPubLog.log(ERROR, "Can't start attempt, waterfall not started, skipped, adUnit: $adUnitId")
            return
        }

        // Only one attempt may be open at a time, so a second startAttempt before failAttempt or
        // finish is ignored.
        if (currentAttempt != null) {
            MoPubLog.log(ERROR, "Can't start attempt, previous is in progress, skipped, adUnit: $adUnitId")
            return
        }

        MoPubLog.log(CUSTOM, "adUnit: $adUnitId")

        listener?.onEvent(WaterfallEvent.AttemptStart(adUnitId, response))
        currentAttempt = CurrentAttemptData(response)
    }

    override fun failAttempt(error: String) {
        if (!started.get()) {
            MoPubLog.log(ERROR, "Can't finish attempt, waterfall not started, skipped, adUnit: $adUnitId")
            return
        }

        // The local copy lets the null check smart-cast the mutable property.
        val currentAttempt = currentAttempt
        if (currentAttempt == null) {
            MoPubLog.log(ERROR, "Can't finish attempt, attempt wasn't started, skipped, adUnit: $adUnitId")
            return
        }

        MoPubLog.log(CUSTOM, "error: $error, adUnit: $adUnitId")

        listener?.onEvent(WaterfallEvent.AttemptEnd(adUnitId, error))
        // Recorded as failed. Clearing currentAttempt afterwards is what allows the next
        // startAttempt to go through.
        attempts += currentAttempt.toAttemptData(false)
        this.currentAttempt = null
    }

    override fun finish(error: String?) {
        MoPubLog.log(CUSTOM, "finishing waterfall")

        // Resets started atomically, so a finish without a matching start is logged and skipped.
        if (!started.getAndSet(false)) {
            MoPubLog.log(ERROR, "Can't finish waterfall, waterfall not started, skipped, adUnit: $adUnitId")
            return
        }

        // The attempt still open at finish is the one that ended the run. It counts as successful
        // only when error is null; with no open attempt, nothing is added.
        currentAttempt?.let { currentAttempt ->
            MoPubLog.log(CUSTOM, "finish attempt with error: $error, adUnit: $adUnitId")
            attempts += currentAttempt.toAttemptData(error == null)
        }

        listener?.onEvent(WaterfallEvent.End(adUnitId, error))
        currentAttempt = null
    }

    override fun getWaterfallData(): WaterfallData? {
        if (started.get()) {
            MoPubLog.log(ERROR, "Can't get waterfall data, waterfall is in progress, adUnit: $adUnitId")
            return null
        }

        // toList copies the list, so a later start cannot change the returned data. A run with no
        // attempts still yields WaterfallData with an empty list.
        return attempts.toList().also {
            if (it.isEmpty()) {
                MoPubLog.log(CUSTOM, "Attempts are empty, adUnit: $adUnitId")
            }
        }.let(::WaterfallData)
    }

    /**
     * Converts the open attempt into its record, with duration measured up to this call. Missing
     * impression data gives empty names and a cpm of 0.
     */
    private fun CurrentAttemptData.toAttemptData(success: Boolean): WaterfallAttemptData {
        val impressionData = adResponse.impressionData
        // Going through the Double's string keeps its decimal form. For example, publisherRevenue
        // 0.0025 becomes "0.0025", times 1000 is 2.5, whereas BigDecimal(0.0025) would carry
        // binary rounding digits.
        val cpm = BigDecimal((impressionData?.publisherRevenue ?: 0.0).toString())
            .multiply(ThousandFactor.thousand)
            .toDouble()

        return WaterfallAttemptData(
            adGroupName = impressionData?.adGroupName ?: "",
            adUnitName = impressionData?.adUnitName ?: "",
            cpm = cpm,
            startTimestamp = startTimestamp,
            attemptDurationMillis = System.currentTimeMillis() - startTimestamp,
            isSuccess = success
        )
    }

    private data class CurrentAttemptData(
        val adResponse: AdResponse
    ) {
        /**
         * Set when startAttempt creates the instance. It is declared in the body, so it is not
         * part of the data class's equals or copy.
         */
        val startTimestamp: Long = System.currentTimeMillis()
    }
}
