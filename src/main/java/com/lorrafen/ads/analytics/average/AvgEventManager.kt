/*
 * Sends analytics events when stored usage counters reach thresholds from the configuration. A
 * start time is recorded if none is saved. After that, every state-102 change from any session
 * compares four stored counters against initialConfig, but only while no more than seven days have
 * passed since the start time.
 */
package com.lorrafen.ads.analytics.average

import com.lorrafen.ads.analytics.config.AnalyticsConfig
import com.lorrafen.ads.settings.SettingsStorage
import com.lorrafen.analytics.EventConsumer
import com.lorrafen.analytics.event.Event
import com.lorrafen.clock.TimeProvider
import com.lorrafen.lifecycle.session.SessionManager
import java.util.concurrent.TimeUnit

internal class AvgEventManager(
    sessionTracker: SessionManager,
    var initialConfig: AnalyticsConfig,
    private val calendarProvider: TimeProvider,
    private val settings: SettingsStorage,
    private val analytics: EventConsumer,
) {

    init {
        // Zero means no start time is saved; once set, the seven-day window is measured from this
        // moment.
        if (settings.startTime == 0L) {
            settings.startTime = calendarProvider.currentTime
        }
        sessionTracker.sessionChanges.flatMap { it.stateChanges }.subscribe { onSessionState(it) }
    }

    private fun onSessionState(integer: Int?) {
        if (integer == 102) {
            sendWeeklyAverages()
        }
    }

    private fun sendWeeklyAverages() {
        // Averages are only reported during the first week
        if (calendarProvider.currentTime - settings.startTime > TimeUnit.DAYS.toMillis(7)) {
            // For example, with startTime = T, events still go out at exactly T + 7 days, because
            // the difference equals the limit; one millisecond later they stop.
            return
        }

        sendAverageEvent(AVG_TIME_7D, settings.spentTime, initialConfig.averageTimeSeconds7d)
        // Clicks combine interstitial and banner counts, so 3 + 2 = 5 meets a threshold of 5.
        sendAverageEvent(
            AVG_CLICKS_7D,
            settings.interstitialClicks + settings.bannerClicks,
            initialConfig.averageClickCount7d
        )
        sendAverageEvent(
            AVG_INTER_IMP_7D,
            settings.interstitialImpressions,
            initialConfig.averageInterImpressionCount7d
        )
        sendAverageEvent(
            AVG_BANNER_IMP_7D,
            settings.bannerImpressions,
            initialConfig.averageBannerImpressionCount7d
        )
    }

    private fun <T : Comparable<T>> sendAverageEvent(event: String, value: T, needed: T) {
        // An event is sent only when value >= needed and settings.isAllowed(event) is false, and
        // settings.track(event) is called afterwards; the "n" parameter carries the threshold, not
        // the value.
        if (value >= needed && !settings.isAllowed(event)) {
            Event.PlainEventBuilder(event)
                .apply { putString("n", needed) }
                .buildEvent()
                .send(analytics)
            settings.track(event)
        }
    }

    private companion object {
        const val AVG_TIME_7D = "ad_fire_avg_time_7d"
        const val AVG_CLICKS_7D = "ad_fire_avg_click_7d"
        const val AVG_INTER_IMP_7D = "ad_fire_avg_impression_7d"
        const val AVG_BANNER_IMP_7D = "ad_fire_avg_banner_impression_7d"
    }
}
