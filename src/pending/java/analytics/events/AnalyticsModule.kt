/*
 * Sends analytics events and revenue to an ETS event registrar, turning each event's data into an
 * Android Bundle. Construction starts building the EventTracker on the io scheduler and reports
 * the outcome through initSignal, as an error or as success. Until that background step finishes,
 * tracker is unassigned, and a track call would throw UninitializedPropertyAccessException.
 */
package analytics.events

import android.content.Context
import android.os.Bundle
import advertising.AdIdProvider
import app.analytics.events.Event
import app.analytics.events.EventInfo
import app.analytics.events.RevenueEvent
import app.analytics2.AnalyticsService
import ets.queue.EtsEvent
import nl.Completable
import nm.subscribeBy
import om.Schedulers

internal class AnalyticsModule(context: Context) : AnalyticsService(TAG) {

    private lateinit var tracker: EventSender

    init {
        Completable.fromAction { initTracker(context) }
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onError = { initSignal.onError(it) },
                onComplete = { initSignal.onSuccess(Unit) }
            )
    }

    private fun initTracker(context: Context) {
        tracker = EventTracker(context, AdIdProvider.getInstance().easyAppId)
    }

    override fun trackEvent(event: Event, eventInfo: EventInfo) {
        val bundle = Bundle()

        bundle.putAll(event.data)

        tracker.track(
            EtsEvent(
                name = event.name,
                params = bundle,
                timestamp = event.timestamp,
                sessionId = eventInfo.sessionId
            )
        )
    }

    override fun trackRevenue(event: RevenueEvent, eventInfo: EventInfo) {
        // Revenue entries are written after event.data is copied, so they replace any "value" or
        // "currency" keys the event already carries.
        val bundle = Bundle()

        bundle.putAll(event.data)

        bundle.putDouble("value", event.revenue)
        bundle.putString("currency", event.currency)

        tracker.track(
            EtsEvent(
                name = event.name,
                params = bundle,
                timestamp = event.timestamp,
                sessionId = eventInfo.sessionId
            )
        )
    }

    private companion object {
        const val TAG: String = "ets"
    }
}
