/*
 * Gson-mapped wrapper that holds the list of server events under the events key.
 */
package com.lorrafen.analytics.server.dto

import com.google.gson.annotations.SerializedName

internal data class ServerEventsDto(
    @SerializedName("events")
    val events: List<ServerEventDto>? = null
)
