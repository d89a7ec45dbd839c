/*
 * Sends analytics to the Adjust SDK as one AnalyticsService. The constructor reads the app token
 * from manifest meta-data, starts Adjust, forwards push tokens, and mirrors activity resume and
 * pause into Adjust sessions. Setup success or failure is reported once through initSignal. Custom
 * events go out under their Adjust token or, failing that, their own name, with the event data as
 * callback parameters. Revenue events are sent as ad revenue JSON.
 */
package ads.adjust

import analytics.module.AnalyticsModule
import android.content.Context
import app.analytics.events.CustomEvent
import app.analytics.events.Event
import app.analytics.events.EventInfo
import app.analytics.events.RevenueEvent
import app.analytics2.AnalyticsService
import app.push.TokenProvider
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.AdjustEvent
import com.lorrafen.extensions.getMetaDataString
import com.lorrafen.extensions.isDebuggable
import io.reactivex.rxkotlin.subscribeBy
import lifecycle.ActivityTracker
import org.json.JSONObject

internal class AdjustAnalytics(
    context: Context,
    fcm: TokenProvider,
    private val activityTracker: ActivityTracker,
) : AnalyticsService("adjust") {

    init {
        // Any exception from configure or the token subscription is reported through
        // initSignal.onError instead of escaping the constructor; onSuccess is signalled only
        // after every step has run.
        runCatching {
            configure(context)
            fcm.tokenObservable.subscribeBy(
                onNext = {
                    Adjust.setPushToken(it, context)
                }
            )

            initSignal.onSuccess(Unit)
        }.onFailure {
            initSignal.onError(it)
        }
    }

    private fun buildAdjustEvent(event: Event, eventInfo: EventInfo): AdjustEvent {
        // Without a token, the event name itself is used as the Adjust event name, and a warning
        // is logged.
        val eventName = if (eventInfo.hasToken) {
            eventInfo.token
        } else {
            AnalyticsModule.warning("$logPrefix Event ${event.getName()} has no adjust token, trying to send with event name: $event")
            event.getName()
        }

        return AdjustEvent(eventName).apply {
            if (event.hasData()) {
                // Each data entry becomes a string callback parameter; a null value is passed as
                // null instead of the string "null".
                event.data.keySet().forEach {
                    addCallbackParameter(it, event.data[it]?.toString())
                }
            }
        }
    }

    private fun configure(context: Context) {
        val meta = getMetaDataString(context, "com.lorrafen.AdjustAppToken")
        // A missing or empty token throws here, which the runCatching in init turns into
        // initSignal.onError.
        if (meta.isNullOrEmpty()) {
            throw MissingAppTokenException()
        }

        val config = AdjustConfig(
            context,
            meta,
            if (context.isDebuggable()) {
                AdjustConfig.ENVIRONMENT_SANDBOX
            } else {
                AdjustConfig.ENVIRONMENT_PRODUCTION
            }
        ).apply {
            setSendInBackground(true)
        }
        Adjust.onCreate(config)

        // An activity resumed before this setup produces no event on the subscription below, so
        // the session is resumed here directly.
        if (activityTracker.resumedActivity != null) {
            Adjust.onResume()
        }

        activityTracker.lifecycleObservable.subscribe { event ->
            handleActivityEvent(event)
        }
    }

    // keeps the Adjust session in sync with activity resume (102) and pause (200) events
    private fun handleActivityEvent(event: Pair<*, *>) {
        // The first element must be a Number, or the cast throws; any type code other than 102 or
        // 200 is ignored.
        val type = (event.first as Number).toInt()
        when(type) {
            102 -> Adjust.onResume()
            200 -> Adjust.onPause()
        }
    }

    override fun shouldSendEvent(event: CustomEvent): Boolean {
        // An event is rejected only when it has no info and its name is also not a valid Adjust
        // event name; either condition alone lets it through.
        return if (event.hasInfo().not() && AdjustEvent(event.getName()).isValid().not()) {
            AnalyticsModule.error("$logPrefix Invalid event has no info: $event")
            false
        } else {
            true
        }
    }

    override fun trackEvent(event: Event, eventInfo: EventInfo) {
        Adjust.trackEvent(buildAdjustEvent(event, eventInfo))
    }

    override fun trackRevenue(event: RevenueEvent, eventInfo: EventInfo) {
        // Only the currency and revenue are sent, under the fixed source "mopub".
        val jsonObject = JSONObject()
        jsonObject.put("currency", event.currency)
        jsonObject.put("publisher_revenue", event.getRevenue())
        Adjust.trackAdRevenue("mopub", jsonObject)
    }

    /**
     * The message names the exact meta-data entry that configure looks up.
     */
    private class MissingAppTokenException : Throwable(
        "Adjust App token not found." +
                " Please add this line to AndroidManifest: " +
                "<meta-data android:name=\"com.lorrafen.AdjustAppToken\" " +
                "android:value=\"adjust_token_here\" />"
    )
}
