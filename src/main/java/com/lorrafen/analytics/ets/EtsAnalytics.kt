/*
 * Converts generic analytics events into EtsEvent objects and passes them to an EtsTracker. The
 * tracker is built on an io thread when the adapter is constructed, and the result is reported
 * through the base adapter's completion observer. Both send methods copy the event data into a
 * fresh Bundle and carry over the name, timestamp and the immediate flag from EventInfo.
 */
package com.lorrafen.analytics.ets

import android.content.Context
import android.os.Bundle
import com.lorrafen.analytics.AnalyticsAdapter
import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.event.EventInfo
import com.lorrafen.analytics.event.RevenueEvent
import com.lorrafen.analytics.events.EtsEvent
import com.lorrafen.identification.IdentificationProvider
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

internal class EtsAnalytics(context: Context) : AnalyticsAdapter("ets") {

    /**
     * Assigned from the background action in init, so it must be set before either send method
     * runs.
     */
    private lateinit var tracker: EtsTracker

    init {
        Completable.fromAction { createTracker(context) }
            .subscribeOn(Schedulers.io())
            .subscribe(completion)
    }

    private fun createTracker(context: Context) {
        tracker = DefaultEtsTracker(context, IdentificationProvider.getInstance().appId)
    }

    override fun sendEvent(event: Event, eventInfo: EventInfo) {
        val data = Bundle().apply {
            // Copying into a new Bundle keeps the extra keys added below out of the caller's
            // event.data.
            putAll(event.data)
        }
        val etsEvent = EtsEvent(
            name = event.name,
            params = data,
            timestamp = event.timestamp,
            isImmediate = eventInfo.immediate
        )

        tracker.track(etsEvent)
    }

    override fun sendCustomEvent(event: RevenueEvent, eventInfo: EventInfo) {
        val data = Bundle().apply { 
            putAll(event.data) 
            // These puts come after putAll, so they replace any "value" or "currency" keys already
            // in event.data.
            putDouble("value", event.revenue)
            putString("currency", event.currency)
        }
        val etsEvent = EtsEvent(
            name = event.name,
            params = data,
            timestamp = event.timestamp,
            isImmediate = eventInfo.immediate
        )

        tracker.track(etsEvent)
    }
}
