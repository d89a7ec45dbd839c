/*
 * Receives analytics events. AnalyticsManager implements this and also delivers queued events to
 * subscribed consumers.
 */
package app.analytics2

import app.analytics.events.Event

interface EventConsumer
{
    fun consume(event: Event)
}
