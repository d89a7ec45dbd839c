package ets.queue

import androidx.annotation.WorkerThread

internal interface EventWriter {
    @WorkerThread
    fun insertEvent(event: EtsEvent): Long

    /**
     * In EventStore this deletes every stored event, not only failed ones.
     */
    @WorkerThread
    fun clearFailed()
}
