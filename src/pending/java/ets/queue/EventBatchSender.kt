/*
 * Worker-thread contract for sending stored events in batches and for observing their count.
 */
package ets.queue

import androidx.annotation.WorkerThread
import nl.r_2

internal interface EventBatchSender {
    @WorkerThread
    fun sendBatch(batchSize: Int): Int
    fun observeCount(): r_2<Long>
}
