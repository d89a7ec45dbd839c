package ads.eventinfo

import app.analytics.events.Event

/**
 * Something that writes its own fields into an analytics event.
 */
interface CommonInfo {
    fun addEventFields(eventBuilder: Event.NamedEventBuilder)
}
