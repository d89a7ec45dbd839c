/*
 * Static entry points that Unity calls to send named events and to set or remove analytics
 * properties. Every call is routed to one shared AnalyticsManager. Event params arrive as a single
 * string and are parsed before the event is built.
 */
package com.lorrafen.analytics.unity

import app.analytics2.AnalyticsManager
import com.lorrafen.unity.UnityCallable
import com.lorrafen.unity.UnityParams
import app.analytics.events.Event

/**
 * Unity interface for Analytics module.
 */
@UnityCallable
object AnalyticsPlugin {

    /**
     * Obtained once, when the object is first initialized, so every call uses the same manager.
     */
    private val tracker: AnalyticsManager = AnalyticsManager.getInstance()

    /**
     * Sends event with the given params.
     */
    @JvmStatic
    @UnityCallable
    fun AnalyticsSendEvent(
        eventName: String,
        params: String
    ) {
        // Only the stringParams of the parsed result are copied into the builder. The built event
        // is then sent through the tracker.
        UnityParams.parse(params, "couldn't parse Event params")
            .let { unityParams ->
                Event.NamedEventBuilder(eventName)
                    .putAllFromBundle(unityParams.stringParams)
                    .build()
                    .send(tracker)
            }
    }

    /**
     * Sets an analytics property.
     */
    @JvmStatic
    @UnityCallable
    fun AnalyticsSetProperty(
        key: String,
        value: String?
    ) {
        // A null value is passed to setProperty unchanged; this method does no checking of its
        // own.
        tracker.setProperty(key, value)
    }

    /**
     * Removes an analytics property.
     */
    @JvmStatic
    @UnityCallable
    fun AnalyticsRemoveProperty(key: String) {
        tracker.removeProperty(key)
    }
}
