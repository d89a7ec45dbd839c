/*
 * Times each ad provider within one load cycle and adds one entry per provider (network, cpm,
 * start, end, error) to a controller attempt builder. Calls go startCycle, then startProvider and
 * finishProvider for each provider, then buildAttemptData.
 */
package stats

import ads.events.ImpressionInfo
import app.adresult.AdProviderData
import app.adresult.ControllerAttemptData
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType
import logging.Logger2
import time.Clock

/**
 * Collects one load cycle's provider attempts (start and end time, network, cpm, error) into the
 * controller attempt data.
 */
internal class StatsTracker(
    private val adType: AdType,
    private val calendar: Clock,
    private val log: Logger2
) {

    /**
     * Null before any cycle and after buildAttemptData.
     */
    private var attempt: ControllerAttemptData.Builder? = null
    private val startTimes = mutableMapOf<AdProvider, Long>()

    fun startCycle(impressionId: ImpressionInfo) {
        attempt = ControllerAttemptData.Builder(adType, impressionId)
        startTimes.clear()
    }

    fun startProvider(provider: AdProvider) {
        startTimes[provider] = calendar.now()
    }

    fun finishProvider(provider: AdProvider, network: AdNetwork?, revenue: Double?, error: String?) {
        val builder = attempt
        // Removed, so a repeated finish without a new start is only logged.
        val startTime = startTimes.remove(provider)
        if (builder == null || startTime == null) {
            log.warning("[Stats] $provider finished without a start")
            return
        }
        // Example: a start at 1000, an end at 1250, no error and null revenue give a successful
        // entry from 1000 to 1250 with cpm 0.0.
        builder.addProviderData(
            AdProviderData.Builder(provider)
                .setAdNetwork(network)
                .setCpm(revenue ?: 0.0)
                .setStartTimestamp(startTime)
                .setEndTimestamp(calendar.now())
                .setSuccess(error == null)
                .setIssue(error)
                .build()
        )
    }

    /** The cycle's data, once: a second call before the next cycle gives null. */
    fun buildAttemptData(): ControllerAttemptData? {
        val data = attempt?.build()
        attempt = null
        return data
    }
}
