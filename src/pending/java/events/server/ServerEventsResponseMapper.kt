/*
 * Converts the server events DTO into analytics events, skipping any entry that cannot be built.
 */
package events.server

import app.analytics.events.CustomEvent
import app.analytics.events.Event
import app.event.server.ServerEventDto
import app.event.server.ServerEventsDto

internal class ServerEventsResponseMapper {

    fun mapResponse(dto: ServerEventsDto): List<Event> {
        return dto.events?.mapNotNull { eventDto -> mapEvent(eventDto) }.orEmpty()
    }

    private fun mapEvent(dto: ServerEventDto): Event? {
        // A missing name or network makes requireNotNull throw; runCatching turns that, or a build
        // failure, into null so mapNotNull drops the entry.
        return runCatching {
            val eventBuilder = CustomEvent.CustomEventBuilder(
                name = requireNotNull(dto.eventNameOrToken)
            ).also {
                it.putAllValues(dto.params ?: mapOf())
                it.setNetwork(requireNotNull(dto.network))
            }
            return eventBuilder.build()
        }.getOrNull()
    }
}
