/*
 * Reports config-loading outcomes as analytics events. Each method builds a named event, adds its
 * fields and sends it to the consumer, which defaults to the registry instance. Load times are
 * taken against SystemClock.elapsedRealtime(), so callers must pass a start time read from that
 * same clock.
 */
package com.lorrafen.config.analytics

import android.os.SystemClock
import com.lorrafen.analytics.EventConsumer
import com.lorrafen.analytics.EventRegistry
import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.eventproviders.EventProvider
import com.lorrafen.analytics.timestep.TimeStep
import com.lorrafen.analytics.timestep.formatRemaining

internal class ConfigAnalytics(
    private val commonInfo: EventProvider,
    private val analytics: EventConsumer = EventRegistry.getInstance()
) {

    fun reportLoadFailure(issue: String) {
        Event
            .PlainEventBuilder("ad_config_load_failed")
            .also(commonInfo::enrichEvent)
            .putString("issue", issue)
            .buildEvent()
            .send(analytics)
    }

    fun reportConfigLoaded(startMillis: Long) {
        // Finish time and caller's start are passed to formatRemaining together with the
        // five-second TimeStep, and the result is sent as a string.
        val finishMillis = SystemClock.elapsedRealtime()
        Event
            .PlainEventBuilder("ad_config_loaded")
            .also { commonInfo.enrichEvent(it) }
            .putString("time_05s", formatRemaining(startMillis, finishMillis, TimeStep.STEP_05S))
            .buildEvent()
            .send(analytics)
    }

    /**
     * Unlike the other two reports, this event gets no fields from commonInfo and carries only the
     * timing.
     */
    fun reportLanviTecConfigLoaded(startMillis: Long) {
        val finishMillis = SystemClock.elapsedRealtime()
        Event
            .PlainEventBuilder("ad_lanvitec_config_loaded")
            .putString("time_05s", formatRemaining(startMillis, finishMillis, TimeStep.STEP_05S))
            .buildEvent()
            .send(analytics)
    }
}
