/*
 * Plain value holder for EventInfo, filled in by CustomEventBuilder.build.
 */
package app.analytics.events

data class EventInfoImpl constructor(
    override val services: Set<String>,
    override val adjustToken: String?,
    override val gdprEvent: Boolean,
    override val immediate: Boolean
) : EventInfo
