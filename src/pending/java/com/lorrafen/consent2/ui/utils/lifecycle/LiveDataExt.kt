package com.lorrafen.consent2.ui.utils.lifecycle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Mirrors this LiveData, but after passing an update on it ignores further updates for [delayMs]
 * and then emits the latest source value if it differs from the last emitted one.
 */
internal fun <T> LiveData<T>.slowDownUpdates(
    delayMs: Long,
    coroutineScope: CoroutineScope
): MediatorLiveData<T> {
    val liveData = this
    val data = MediatorLiveData<T>()

    var currentJob: Job? = null

    data.addSource(liveData) {
        // While a delay job is running, updates are dropped; when the job ends it re-reads the
        // source, so the latest value is still delivered.
        if (currentJob != null) {
            return@addSource
        }

        data.value = liveData.value

        currentJob = coroutineScope.launch {
            delay(delayMs)

            // Skips re-emitting when the source ended the delay equal to what was already passed
            // on.
            if (data.value != liveData.value) {
                data.value = liveData.value
            }

            currentJob = null
        }
    }

    return data
}
