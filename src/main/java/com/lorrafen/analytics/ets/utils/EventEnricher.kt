/*
 * Contract for classes that add fields to an event in place, since enrich returns nothing.
 */
package com.lorrafen.analytics.ets.utils

import com.lorrafen.analytics.events.EtsEvent

internal interface EventEnricher {
    fun enrich(event: EtsEvent)
}
