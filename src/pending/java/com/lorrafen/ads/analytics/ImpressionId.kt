package com.lorrafen.ads.analytics

import com.lorrafen.analytics.eventproviders.EventProvider

/**
 * Identifies one impression; implementations add it to events.
 */
internal interface ImpressionId : EventProvider {
    val id: String
}
