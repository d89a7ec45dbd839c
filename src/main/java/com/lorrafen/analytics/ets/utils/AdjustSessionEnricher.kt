/*
 * Reads the Adjust activity state once per call and writes its time spent (in seconds, as a long)
 * and its session count (as an int) into the event's params.
 */
package com.lorrafen.analytics.ets.utils

import com.adjust.sdk.ActivityStateProvider
import com.lorrafen.analytics.events.EtsEvent

internal class AdjustSessionEnricher(
    private val adjustActivityStateProvider: ActivityStateProvider
) : EventEnricher {

    override fun enrich(event: EtsEvent) {
        adjustActivityStateProvider.state.let { state ->
            event.params.run {
                putLong("time_spent", state.timeSpentSeconds)
                putInt("session_count", state.sessionCount)
            }
        }
    }
}
