/*
 * Sends named analytics events through an EventConsumer about loading and changing the ad config
 * and the LanviTec config. Load-success events carry the span from a caller-supplied start time to
 * now, formatted by TimeLabelFormatter with TimeStep.STEP_05S. Failure events carry the caller's
 * issue text. Only the two ad config load events add CommonInfo fields; the LanviTec and change
 * events do not.
 */
package adconfig

import android.os.SystemClock
import app.analytics.events.Event
import app.analytics2.AnalyticsManager
import app.analytics2.EventConsumer
import info.CommonInfo
import ui.timeaxis.TimeLabelFormatter
import ui.timeaxis.TimeStep

internal class AdConfigAnalyticsTracker(
    private val commonInfo: CommonInfo,
    private val analytics: EventConsumer = AnalyticsManager.getInstance(),
) {

    /**
     * timeStart must be read from SystemClock.elapsedRealtime, because the end time comes from
     * that same clock; a wall-clock start would give a meaningless span.
     */
    fun trackAdConfigLoaded(timeStart: Long) {
        val timeEnd = SystemClock.elapsedRealtime()

        Event.NamedEventBuilder("ad_config_loaded")
            .apply {
                commonInfo.addTo(this)
                putValue(
                    TIME_05S,
                    TimeLabelFormatter.formatSpan(
                        timeStart,
                        timeEnd,
                        TimeStep.STEP_05S
                    )
                )
            }.build().send(analytics)
    }

    fun trackAdConfigLoadFailed(issue: String) {
        Event.NamedEventBuilder("ad_config_load_failed")
            .apply {
                commonInfo.addTo(this)
                putValue(ISSUE, issue)
            }
            .build()
            .send(analytics)
    }

    /**
     * This event carries only its name, with no common info or values.
     */
    fun trackAdConfigChanged() {
        Event.NamedEventBuilder("ad_config_changed")
            .build()
            .send(analytics)
    }

    /**
     * Same timing label as trackAdConfigLoaded, but without the common info fields.
     */
    fun trackLanviTecLoaded(timeStart: Long) {
        val timeEnd = SystemClock.elapsedRealtime()

        Event.NamedEventBuilder("ad_lanvitec_config_loaded")
            .apply {
                putValue(
                    TIME_05S,
                    TimeLabelFormatter.formatSpan(
                        timeStart,
                        timeEnd,
                        TimeStep.STEP_05S
                    )
                )
            }.build().send(analytics)
    }

    /**
     * Carries the issue text alone, without common info, unlike trackAdConfigLoadFailed.
     */
    fun trackLanviTecLoadFailed(issue: String) {
        Event.NamedEventBuilder("ad_lanvitec_config_load_failed")
            .apply {
                putValue(ISSUE, issue)
            }
            .build()
            .send(analytics)
    }

    fun trackLanviTecConfigChanged() {
        Event.NamedEventBuilder("ad_lanvitec_config_changed")
            .build()
            .send(analytics)
    }

    companion object {
        private const val ISSUE = "issue"
        private const val TIME_05S = "time_05s"
    }
}
