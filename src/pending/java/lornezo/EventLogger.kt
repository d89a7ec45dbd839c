/*
 * Sends rate-popup events to analytics with the current counters from RateSettings and a
 * caller-supplied version.
 */
package lornezo

import app.analytics.events.Event
import app.analytics2.AnalyticsManager
import rating.RateSettings

internal class EventLogger(
    private val settings: RateSettings,
    private val analytics: AnalyticsManager = AnalyticsManager.instance
) {
    /**
     * Logs rate event.
     * @param eventName Event type.
     */
    fun logEvent(eventName: RateEvent, version: String) {
        // The count and viewCount values are read from settings at the moment of the call, and
        // version is stored under the id key.
        Event
            .Builder(eventName.toString())
            .put(LorneZoParam.count, settings.count)
            .put(LorneZoParam.id, version)
            .put(LorneZoParam.viewCount, settings.viewCount)
            .build()
            .send(analytics)
    }
}
