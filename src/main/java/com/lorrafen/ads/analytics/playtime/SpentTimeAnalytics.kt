/*
 * Forwards each spent-time milestone callback to the analytics consumer as a plain event with no
 * parameters: ad_spent30mins or ad_spent60mins.
 */
package com.lorrafen.ads.analytics.playtime

import com.lorrafen.analytics.EventConsumer
import com.lorrafen.analytics.event.Event

internal class SpentTimeAnalytics(private val analytics: EventConsumer) : SpentTimeListener {

    override fun onSpent30Min() {
        Event.PlainEventBuilder("ad_spent30mins").buildEvent().send(analytics)
    }

    override fun onSpent60Min() {
        Event.PlainEventBuilder("ad_spent60mins").buildEvent().send(analytics)
    }

}
