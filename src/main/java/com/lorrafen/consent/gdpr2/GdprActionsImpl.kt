/*
 * Reports GDPR consent choices as analytics events. Each method builds a plain event with a fixed
 * name, lets the consent info provider enrich it, and sends it to the analytics consumer. The same
 * provider and consumer also go to the inherited link-click listener.
 */
package com.lorrafen.consent.gdpr2

import com.lorrafen.analytics.EventConsumer
import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.eventproviders.EventProvider
import com.lorrafen.consent.base.analytics.AnalyticsLinkClickListener

internal class GdprActionsImpl(
    private val consentInfoProvider: EventProvider,
    private val analytics: EventConsumer
) : AnalyticsLinkClickListener(consentInfoProvider, analytics), GdprActions {

    override fun acceptAds() {
        Event.PlainEventBuilder("gdpr_ads_action")
            .apply {
                consentInfoProvider.enrichEvent(this)
                // The ads event gets an explicit action of accept after enrichment, while the
                // terms event carries no field of its own.
                putString("action", "accept")
            }
            .buildEvent()
            .send(analytics)
    }

    override fun acceptTerms() {
        Event.PlainEventBuilder("gdpr_terms_accepted")
            .apply { consentInfoProvider.enrichEvent(this) }
            .buildEvent()
            .send(analytics)
    }
}
