/*
 * Sends analytics events to the Adjust SDK as one adapter under the shared AnalyticsAdapter base.
 * Construction starts the SDK from a manifest token and reports success or failure through the
 * inherited completion. On success it also forwards activity lifecycle codes to the SDK's resume
 * and pause calls. Plain events become Adjust events keyed by their token, or by their name when
 * they have none, with their data as callback parameters. Revenue events go out as ad revenue JSON
 * instead.
 */
package com.lorrafen.analytics.adjust

import android.content.Context
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.AdjustEvent
import com.lorrafen.activity.ActivityTracker
import com.lorrafen.analytics.AnalyticsAdapter
import com.lorrafen.analytics.event.CustomEvent
import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.event.EventInfo
import com.lorrafen.analytics.event.RevenueEvent
import com.lorrafen.analytics.log.AnalyticsLogger
import com.lorrafen.extensions.getMetaDataString
import com.lorrafen.extensions.isDebuggable
import org.json.JSONObject

internal class AdjustAnalytics(context: Context) : AnalyticsAdapter("adjust") {

    init {
        initializeAdjust(context)
    }

    /**
     * Falls back to the event name as the token when the info has none, so the event still reaches
     * the SDK. Each data entry becomes a callback parameter, e.g. {level: 3} gives level = "3",
     * and a null value is passed on as a null string.
     */
    private fun buildAdjustEvent(event: Event, eventInfo: EventInfo): AdjustEvent {
        val adjustToken: String
        if (eventInfo.hasAdjustToken()) {

            adjustToken = eventInfo.adjustToken!!
        } else {
            AnalyticsLogger.instance.logWarning("[Adjust] Event ${event.name} has no adjust token, trying to send with event name: $event")
            adjustToken = event.name
        }

        val adjustEvent = AdjustEvent(adjustToken)
        if (event.hasData()) {
            for (key in event.data.keySet()) {
                val value = event.data[key]
                val paramValue = value?.toString()
                adjustEvent.addCallbackParameter(key, paramValue)
            }
        }
        return adjustEvent
    }

    private fun initializeAdjust(context: Context) {
        val token = context.getMetaDataString("com.lorrafen.AdjustAppToken")
        // A missing or empty manifest value fails the adapter and skips both the SDK start and the
        // lifecycle subscription.
        if (token.isNullOrEmpty()) {
            completion.onError(AdjustTokenMissingException())
        } else {
            // Debuggable builds report to the sandbox environment, other builds to production.
            val environment = if (context.isDebuggable()) AdjustConfig.ENVIRONMENT_SANDBOX else AdjustConfig.ENVIRONMENT_PRODUCTION

            val config = AdjustConfig(context, token, environment)
            config.setSendInBackground(true)
            Adjust.onCreate(config)

            ActivityTracker.activityStates.subscribe { handleLifecycleState(it) }
            completion.onComplete()
        }
    }

    // Activity state code 102 resumes the Adjust session, 200 pauses it
    private fun handleLifecycleState(it: Pair<*, *>) {
        // The first element must be a Number or the cast throws; codes other than the two handled
        // are ignored.
        when ((it.first as Number).toInt()) {
            102 -> {
                Adjust.onResume()
            }

            200 -> {
                Adjust.onPause()
            }
        }
    }

    override fun shouldSend(event: CustomEvent): Boolean {
        // An event without a token is still accepted when the SDK judges its name valid as a
        // token, which matches the fallback in buildAdjustEvent.
        return if (event.hasAdjustToken()) {
            true
        } else {
            val adjustEvent = AdjustEvent(event.name)
            if (adjustEvent.isValid()) {
                true
            } else {

                AnalyticsLogger.instance.logSevere("[Adjust] Invalid event has no info: $event")
                false
            }
        }
    }

    override fun sendEvent(event: Event, eventInfo: EventInfo) {
        val adjustEvent = buildAdjustEvent(event, eventInfo)
        Adjust.trackEvent(adjustEvent)
    }

    override fun sendCustomEvent(event: RevenueEvent, eventInfo: EventInfo) {
        // Revenue events bypass buildAdjustEvent: currency and revenue are packed into a JSON
        // object and tracked as ad revenue under a fixed source string.
        val jsonObject = JSONObject()
        jsonObject.put("currency", event.currency)
        jsonObject.put("publisher_revenue", event.revenue)
        Adjust.trackAdRevenue("mopub", jsonObject)
    }

    private class AdjustTokenMissingException :
        Throwable("Adjust App token not found. Please add this line to AndroidManifest: <meta-data android:name=\"com.lorrafen.AdjustAppToken\" android:value=\"adjust_token_here\" />")
}
