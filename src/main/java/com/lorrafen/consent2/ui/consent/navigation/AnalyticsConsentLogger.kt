/*
 * Turns each consent-screen impression into an analytics event. Every log method starts a plain
 * event builder with a fixed event name, lets the provider add its consent data to the builder,
 * then builds the event and sends it to the consumer. The class keeps no state beyond its two
 * dependencies, so the methods can be called in any order and any number of times.
 */
package com.lorrafen.consent2.ui.consent.navigation

import com.lorrafen.analytics.eventproviders.EventProvider
import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.EventConsumer

internal class AnalyticsConsentLogger(private val consentInfoProvider: EventProvider, private val analytics: EventConsumer) : ConsentLogger {

    override fun logTermsImpression() {
        Event.PlainEventBuilder(TERMS_IMPRESSION)
            .also {
                // Enrichment runs on the builder before buildEvent, so whatever the provider adds
                // becomes part of the built event.
                consentInfoProvider.enrichEvent(it)
            }
            .buildEvent()
            .send(analytics)
    }

    override fun logTermsOptionsImpression() {
        Event.PlainEventBuilder(TERMS_OPTIONS_IMPRESSION)
            .also {
                consentInfoProvider.enrichEvent(it)
            }
            .buildEvent()
            .send(analytics)
    }

    override fun logAdsPartnersImpression() {
        Event.PlainEventBuilder(ADS_PARTNERS_IMPRESSION)
            .also {
                consentInfoProvider.enrichEvent(it)
            }
            .buildEvent()
            .send(analytics)
    }

    override fun logAdsImpression() {
        Event.PlainEventBuilder(ADS_IMPRESSION)
            .also {
                consentInfoProvider.enrichEvent(it)
            }
            .buildEvent()
            .send(analytics)
    }

    override fun logLearnMoreImpression() {
        Event.PlainEventBuilder(ADS_LEARNMORE_IMPRESSION)
            .also {
                consentInfoProvider.enrichEvent(it)
            }
            .buildEvent()
            .send(analytics)
    }

    override fun logAdsPreferencesImpression() {
        Event.PlainEventBuilder(ADS_PREFERENCES_IMPRESSION)
            .also {
                consentInfoProvider.enrichEvent(it)
            }
            .buildEvent()
            .send(analytics)
    }

    /**
     * Event names sent to analytics. Changing one changes the name of the reported event.
     */
    private companion object {
        const val TERMS_IMPRESSION = "gdpr_terms_impression"
        const val TERMS_OPTIONS_IMPRESSION = "gdpr_terms_options_impression"
        const val ADS_IMPRESSION = "gdpr_ads_impression"
        const val ADS_PARTNERS_IMPRESSION = "gdpr_ads_partners_impression"
        const val ADS_PREFERENCES_IMPRESSION = "gdpr_ads_preferences_impression"
        const val ADS_LEARNMORE_IMPRESSION = "gdpr_ads_learnmore_impression"
    }
}
