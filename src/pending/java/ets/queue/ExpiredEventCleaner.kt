package ets.queue

import androidx.annotation.WorkerThread

internal interface ExpiredEventCleaner {
    @WorkerThread
    fun deleteExpired(timestamp: Long): Int
}
