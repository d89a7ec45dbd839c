/*
 * Worker-thread contract for immediately sending one stored event and for clearing sent state.
 */
package ets.queue

import androidx.annotation.WorkerThread

internal interface EventDispatcher {
    @WorkerThread
    fun triggerImmediateSend(eventId: Long): Int

    @WorkerThread
    fun clearSent()
}
