package app.analytics.ets

import androidx.annotation.WorkerThread
import com.lorrafen.analytics.ets.db.entity.EventDbo

/**
 * ETS event sender.
 */
internal interface EtsEventSender {

    /**
     * Sends batch ETS data to server.
     *
     * @param events events to send.
     * @return send batch result code.
     */
    @WorkerThread
    fun sendBatch(events: List<EventDbo>): Int

    /**
     * Sends single ETS data to server.
     *
     * @param event event to send
     * @return send result code.
     */
    @WorkerThread
    fun sendEvent(event: EventDbo): Int
}
