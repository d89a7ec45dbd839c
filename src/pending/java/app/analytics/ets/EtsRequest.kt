package app.analytics.ets

import com.lorrafen.analytics.ets.db.entity.EventDbo

/**
 * Sealed class which represents request to ets server.
 */
sealed class EtsRequest {

    /**
     * Single event request.
     */
    data class SingleEvent(
        val adid: String,
        val appId: String,
        val event: EventDbo
    ) : EtsRequest()

    /**
     * Batched event request.
     */
    data class BatchEvent(
        val adid: String,
        val appId: String,
        val events: List<EventDbo>
    ) : EtsRequest()
}
