/*
 * Turns the server DTO into events, silently dropping entries that cannot be built.
 */
package com.lorrafen.analytics.serverevents.loader

import com.lorrafen.analytics.event.CustomEvent
import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.server.dto.ServerEventDto
import com.lorrafen.analytics.server.dto.ServerEventsDto

internal class ServerEventResponseMapper {

    fun map(dto: ServerEventsDto): List<Event> {
        val result = mutableListOf<Event>()

        // A null events list yields an empty result.
        dto.events?.forEach {
            it.toEvent()?.let { result.add(it) }
        }

        return result
    }

    private fun ServerEventDto.toEvent(): Event? {
        // A null name or network throws inside runCatching and the entry is skipped; of three
        // entries with one missing network, two events result.
        return runCatching {
            CustomEvent.CustomEventBuilder(requireNotNull(eventNameOrToken)).run {
                putAll(params.orEmpty())
                addService(requireNotNull(network))
                buildCustomEvent()
            }
        }.getOrNull()
    }
}
