/*
 * Sends each finished ad attempt as an "ad_attempt_controller" analytics event. The event carries
 * the attempt's own fields, the ad type and the whole attempt serialized to JSON.
 */
package com.lorrafen.ads.controller.state.attempt

import com.lorrafen.analytics.EventConsumer
import com.lorrafen.analytics.event.Event
import com.lorrafen.ads.controller.analytics.attempt.data.serializer.ControllerAttemptDataSerializer
import com.lorrafen.ads.mediation.stubs.AttemptData
import com.google.gson.GsonBuilder

internal class AttemptAnalyticsReporter(
    private val analytics: EventConsumer
) : AttemptListener {

    companion object {
        /**
         * One Gson instance shared by all reporters, built on first use with the custom
         * AttemptData serializer registered.
         */
        private val gson by lazy {
            GsonBuilder()
                .registerTypeAdapter(AttemptData::class.java, ControllerAttemptDataSerializer())
                .create()
        }
    }

    override fun reportAttempt(data: AttemptData) {
        Event.PlainEventBuilder("ad_attempt_controller").apply {
            data.adAttempt.enrichEvent(this)
            putString("ad_type", data.adType)
            // Passing the class explicitly makes Gson pick the registered AttemptData serializer.
            putString("cycle", gson.toJson(data, AttemptData::class.java))
        }.buildEvent().send(analytics)
    }

}
