/*
 * Contract for observing the stored event count and for sending one batch.
 */
package com.lorrafen.analytics.events

import io.reactivex.Observable

internal interface EventBatchSender {

    fun observeEventCount(): Observable<Long>

    fun sendBatch(batchSize: Int): Int
}
