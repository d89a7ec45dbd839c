/*
 * Sends a gdpr_consent_sent analytics event that the consent info provider fills in before it is
 * built and sent.
 */
package com.lorrafen.sync.consent

import com.lorrafen.analytics.EventConsumer
import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.eventproviders.EventProvider

internal class AnalyticsConsentReporter(
    private val analytics: EventConsumer,
    private val consentInfoProvider: EventProvider
) : ConsentSentReporter {

    override fun report() {
        Event.PlainEventBuilder("gdpr_consent_sent")
            .apply {
                // Adds the consent fields to the builder while it can still be changed.
                consentInfoProvider.enrichEvent(this)
            }
            .buildEvent()
            .send(analytics)
    }
}
