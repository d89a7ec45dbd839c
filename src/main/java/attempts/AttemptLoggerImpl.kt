/*
 * Sends the controller attempts and the mediator waterfalls as two analytics events, each with the
 * impression id's fields and the ad type's value.
 */
package attempts

import ads.attempts.AttemptLogger
import app.adresult.ControllerAttemptData
import app.analytics.events.Event
import app.analytics2.EventConsumer
import app.waterfall.WaterfallInfo
import com.google.gson.Gson

/**
 * Sends each load cycle ("cycle") and each mediator waterfall ("waterfall") as one JSON string
 * parameter.
 */
class AttemptLoggerImpl(private val analytics: EventConsumer) : AttemptLogger {

    /**
     * One Gson instance is reused for every event.
     */
    private val gson = Gson()

    override fun trackControllerAttempt(data: ControllerAttemptData) {
        val event = Event.NamedEventBuilder("ad_attempt_controller")
        data.impressionId.addEventFields(event)
        event.putValue("ad_type", data.adType.value)
        // Gson serializes the data by reflection, so renaming fields of its items changes the JSON
        // keys sent in the parameter.
        event.putValue("cycle", gson.toJson(data.adProvidersData))
        event.build().send(analytics)
    }

    override fun trackMediatorData(data: WaterfallInfo) {
        val event = Event.NamedEventBuilder("ad_attempt_waterfall")
        data.impressionId.addEventFields(event)
        event.putValue("ad_type", data.adType.value)
        event.putValue("waterfall", gson.toJson(data.networkAttempts))
        event.build().send(analytics)
    }
}
