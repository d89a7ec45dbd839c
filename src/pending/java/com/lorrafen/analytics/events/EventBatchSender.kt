package com.lorrafen.analytics.events

import g.a.r

internal interface EventBatchSender {

    fun observeEventCount(): r<Long>

    /**
     * Returns the send status, or 5 when the batch was empty or not full.
     */
    fun sendBatch(batchSize: Int): Int
}
