/*
 * Gson-mapped shape of one server event, with short JSON keys for the name or token, the
 * parameters and the network.
 */
package com.lorrafen.analytics.server.dto

import com.google.gson.annotations.SerializedName

internal data class ServerEventDto(
    @SerializedName("e")
    val eventNameOrToken: String? = null,

    @SerializedName("p")
    val params: Map<String, Any?>? = null,

    @SerializedName("n")
    val network: String? = null
)
