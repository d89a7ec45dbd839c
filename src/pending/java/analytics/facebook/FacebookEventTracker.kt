/*
 * Sends analytics events to the Facebook SDK. Construction starts the SDK and reports success or
 * failure through initSignal, which AnalyticsService provides. Each tracked event then goes
 * through a logger that is created on first use.
 */
package analytics.facebook

import android.content.Context
import app.analytics.events.Event
import app.analytics.events.EventInfo
import app.analytics.events.RevenueEvent
import app.analytics2.AnalyticsService
import com.facebook.appevents.AppEventsLogger
import java.math.BigDecimal
import java.util.Currency
import sdk.SdkInitializer

/**
 * Facebook event tracker implementation with [AppEventsLogger] as a backend.
 */
class FacebookEventTracker(
    context: Context
) : AnalyticsService("facebook") {

    /**
     * The logger is created only when the first event is tracked, not when the tracker is
     * constructed.
     */
    private val appEventsLogger: AppEventsLogger by lazy { AppEventsLogger.newLogger(context) }

    init {
        // Exceptions thrown while starting initialization are sent to initSignal.onError instead
        // of escaping the constructor.
        runCatching {
            SdkInitializer.initialize(context) {
                SdkInitializer.setEnabled(true)
                SdkInitializer.completeInitialization()
                // Success is signalled only from the initializer callback, after the SDK is
                // enabled and initialization is completed.
                initSignal.onSuccess(Unit)
            }
        }.onFailure {
            initSignal.onError(it)
        }
    }

    /**
     * Track regular event.
     */
    override fun trackEvent(event: Event, eventInfo: EventInfo) {
        appEventsLogger.logEvent(event.name, event.data)
    }

    /**
     * Track revenue event.
     */
    override fun trackRevenue(event: RevenueEvent, eventInfo: EventInfo) {
        // Only the amount and currency are sent. Currency.getInstance throws
        // IllegalArgumentException for a code that is not ISO 4217.
        appEventsLogger.logPurchase(
            BigDecimal.valueOf(event.revenue),
            Currency.getInstance(event.currency)
        )
    }
}
