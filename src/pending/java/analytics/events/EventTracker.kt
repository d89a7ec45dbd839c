/*
 * Forwards each event to a registrar created from the ETS module for this app id.
 */
package analytics.events

import android.content.Context
import androidx.annotation.WorkerThread
import ets.EtsModule
import ets.queue.EtsEvent

/**
 * The worker-thread constructor is why AnalyticsModule builds this on io.
 */
internal class EventTracker @WorkerThread constructor(context: Context, appId: String) : EventSender {

    private val sdk = EtsModule.createComponent(context, appId).registrar()

    override fun track(event: EtsEvent) {
        sdk.registerEvent(event)
    }
}
