/*
 * An impression identifier string that can write itself into events.
 */
package com.lorrafen.ads.analytics

import com.lorrafen.analytics.eventproviders.EventProvider

interface ImpressionId : EventProvider {
    val id: String
}
