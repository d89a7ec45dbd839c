/*
 * Forwards analytics events to Firebase Analytics and reports the adapter ready as soon as it is
 * built. Plain events pass their data bundle, while revenue events copy the data and add currency
 * and value keys. In both cases trimParams caps the parameters at 25 before logEvent.
 */
package com.lorrafen.analytics.firebase

import android.content.Context
import android.os.Bundle
import com.lorrafen.analytics.AnalyticsAdapter
import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.event.EventInfo
import com.lorrafen.analytics.event.RevenueEvent
import com.lorrafen.analytics.log.AnalyticsLogger
import com.google.firebase.analytics.FirebaseAnalytics

internal class FirebaseAnalyticsProvider(context: Context) : AnalyticsAdapter(name = "firebase") {

    private val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)

    init {
        // No consent or setup step is awaited before completion.
        completion.onComplete()
    }

    override fun sendEvent(event: Event, eventInfo: EventInfo) {
        val eventData = event.data
        firebaseAnalytics.logEvent(event.name, trimParams(event.name, eventData))
    }

    override fun sendCustomEvent(event: RevenueEvent, eventInfo: EventInfo) {
        // currency and value are put after the event data, so they overwrite any keys of the same
        // name in it.
        val eventBundle = Bundle()
            .also { eventBundle ->
                eventBundle.putAll(event.data)
                eventBundle.putString("currency", event.currency)
                eventBundle.putDouble("value", event.revenue)
            }
        firebaseAnalytics.logEvent(event.name, trimParams(event.name, eventBundle))
    }

    private fun trimParams(eventName: String, bundle: Bundle): Bundle {
        // A bundle of 25 or fewer keys is returned as is; with 30 keys, 25 are copied, 5 are
        // dropped and the cut is logged.
        return if (bundle.size() > 25) {
            val trimmedBundle = Bundle()
            // Keeps the first 25 keys in keySet iteration order, so which keys survive depends on
            // that order.
            bundle.keySet().forEachIndexed { i, k ->
                if (i < 25) {
                    // Types without a branch, such as Int or nested bundles, are stored as their
                    // string form; a null value is stored as a null string.
                    when (val value = bundle[k]) {
                        is String -> trimmedBundle.putString(k, value)
                        is Double -> trimmedBundle.putDouble(k, value)
                        is Float -> trimmedBundle.putFloat(k, value)
                        is Short -> trimmedBundle.putShort(k, value)
                        is Boolean -> trimmedBundle.putBoolean(k, value)
                        is Long -> trimmedBundle.putLong(k, value)
                        else -> trimmedBundle.putString(k, value?.toString())
                    }
                }
            }
            AnalyticsLogger.logInfo(
                "[Firebase] Event $eventName contains ${bundle.size()} params, trimming to 25: $trimmedBundle"
            )
            trimmedBundle
        } else {
            bundle
        }
    }
}
