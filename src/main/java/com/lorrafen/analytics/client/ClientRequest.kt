package com.lorrafen.analytics.client

import com.lorrafen.analytics.ets.db.event.EventDbo

/**
 * Request to send. A class hierarchy for type-based request processing.
 */
internal sealed class ClientRequest {

    /**
     * Every event in a batch shares one adid and appId.
     */
    data class BatchEvent(
        val adid: String,
        val appId: String,
        val events: List<EventDbo>
    ) : ClientRequest()


    /**
     * One event with the same identifiers a batch would carry.
     */
    data class SingleEvent(
        val adid: String,
        val appId: String,
        val event: EventDbo
    ) : ClientRequest()
}
