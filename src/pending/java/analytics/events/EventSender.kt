/*
 * Accepts a single ETS event for delivery.
 */
package analytics.events

import ets.queue.EtsEvent

internal interface EventSender {
    fun track(event: EtsEvent)
}
