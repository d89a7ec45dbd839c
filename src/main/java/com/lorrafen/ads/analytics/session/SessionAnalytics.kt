/*
 * Builds and sends the session events. trackAppOpened records the elapsed-realtime start that
 * trackAppClosed measures against, so each close reports the span since the latest open.
 */
package com.lorrafen.ads.analytics.session

import android.os.SystemClock

import com.lorrafen.analytics.EventRegistry
import com.lorrafen.analytics.eventproviders.EventProvider
import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.timestep.TimeStep
import com.lorrafen.analytics.timestep.TimeStepUtils

internal class SessionAnalytics(
    private val latInfoProvider: EventProvider,
    private val analytics: EventRegistry = EventRegistry.getInstance(),
    private val screenNameProvider: EventProvider
) {

    private var sessionStartTime: Long = 0L

    fun trackAppClosed(reason: SessionCloseReason) {
        // Before any open the start time is still 0, so the close uses the current time and
        // reports a span of about zero.
        val startTime = if (sessionStartTime > 0) sessionStartTime else SystemClock.elapsedRealtime()
        val endTime = SystemClock.elapsedRealtime()

        Event.PlainEventBuilder("ad_app_closed").apply {
            screenNameProvider.enrichEvent(this)
            putString("reason", reason.name)
            // Start and end are elapsed-realtime milliseconds, formatted with a one-second step.
            putString("time_1s", TimeStepUtils.formatRemaining(startTime, endTime, TimeStep.STEP_1S))
            buildEvent().send(analytics)
        }
    }

    fun trackAppOpened() {
        sessionStartTime = SystemClock.elapsedRealtime()

        Event.PlainEventBuilder("ad_app_opened").buildEvent().send(analytics)
    }

    fun trackSessionStart(type: Int) {
        Event.PlainEventBuilder("ad_start_session").apply {
            // Only type 1 counts as launch; for example, type 2 gives altTab.
            putString("type", if (type == 1) "launch" else "altTab")

            latInfoProvider.enrichEvent(this)
        }.buildEvent().send(analytics)
    }

}
