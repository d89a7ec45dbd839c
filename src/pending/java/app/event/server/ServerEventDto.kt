/*
 * Carries one event's name or token, parameters and network, each nullable.
 */
package app.event.server

import ki.c

data class ServerEventDto(
    @field:c("e")
    val eventNameOrToken: String? = null,
    @field:c("p")
    val params: Map<String, Any>? = null,
    @field:c("n")
    val network: String? = null
)
