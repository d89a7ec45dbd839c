/*
 * Parameter keys that RateEventLogger attaches to each rate analytics event.
 */
package com.lorrafen.rate.analytics

enum class EventParam {
    count, id, viewCount
}
