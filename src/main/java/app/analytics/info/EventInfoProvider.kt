package app.analytics.info

import app.analytics.events.Event

/**
 * Adds its fields to an event being built (ads info, connection type, WebView package).
 */
interface EventInfoProvider {
    fun addEventFields(eventBuilder: Event.NamedEventBuilder)
}
