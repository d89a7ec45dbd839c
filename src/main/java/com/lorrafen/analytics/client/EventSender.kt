/*
 * Declares sending stored events, batched or singly, each returning an integer result code.
 */
package com.lorrafen.analytics.client

import com.lorrafen.analytics.ets.db.event.EventDbo

/**
 * Interface for event sender.
 */
internal interface EventSender {

    fun sendBatch(events: List<EventDbo>): Int

    fun sendSingle(event: EventDbo): Int
}
