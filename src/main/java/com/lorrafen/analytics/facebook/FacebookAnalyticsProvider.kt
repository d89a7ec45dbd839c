/*
 * Forwards analytics events to the Facebook app-events logger and holds SDK start until consent
 * applies. The init subscription waits for the first true consent value. It then enables auto-init
 * and automatic event logging, fully initializes the SDK and signals completion. If the consent
 * stream ends or fails first, the error goes to completion instead.
 */
package com.lorrafen.analytics.facebook

import android.content.Context
import com.lorrafen.analytics.AnalyticsAdapter
import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.event.EventInfo
import com.lorrafen.analytics.event.RevenueEvent
import com.lorrafen.consent.ConsentFacade
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import io.reactivex.rxkotlin.subscribeBy
import java.math.BigDecimal
import java.util.Currency

internal class FacebookAnalyticsProvider(
    context: Context,
    consent: ConsentFacade
) : AnalyticsAdapter(name = "facebook") {

    /**
     * Created on first access, which is the first send, not at construction.
     */
    private val logger by lazy { AppEventsLogger.newLogger(context) }

    init {
        // Sets up the Facebook SDK once consent is given
        consent.observeApplies()
            .filter { it }
            .firstOrError()
            .subscribeBy(
                onError = { completion.onError(it) },
                onSuccess = {
                    FacebookSdk.setAutoInitEnabled(true)
                    FacebookSdk.setAutoLogAppEventsEnabled(true)
                    FacebookSdk.fullyInitialize()
                    completion.onComplete()
                }
            )
    }

    override fun sendEvent(event: Event, eventInfo: EventInfo) {
        logger.logEvent(event.name, event.data)
    }

    override fun sendCustomEvent(event: RevenueEvent, eventInfo: EventInfo) {
        // Currency.getInstance throws for a code that is not a valid ISO 4217 currency.
        logger.logPurchase(
            BigDecimal.valueOf(event.revenue),
            Currency.getInstance(event.currency)
        )
    }

}
