/*
 * Rate prompt analytics event names, sent by their names through RateEventLogger.
 */
package com.lorrafen.rate.analytics

enum class RateEvent {
    rate_popup_shown_rate,
    rate_popup_shown_later,
    rate_popup_shown
}
