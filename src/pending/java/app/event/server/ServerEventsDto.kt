/*
 * Wraps a nullable list of ServerEventDto items, annotated with "events".
 */
package app.event.server

import ki.c

data class ServerEventsDto(
    @field:c("events")
    val events: List<ServerEventDto>? = null
)
