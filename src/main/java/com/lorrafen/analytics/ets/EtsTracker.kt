/*
 * Contract for accepting one EtsEvent at a time for tracking.
 */
package com.lorrafen.analytics.ets

import com.lorrafen.analytics.events.EtsEvent

interface EtsTracker {
    fun track(event: EtsEvent)
}
