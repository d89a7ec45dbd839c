/*
 * Sends one named analytics event per consent screen impression. Each method builds an event with
 * a fixed name, lets the CommonInfo provider add its shared parameters to the builder, then builds
 * the event and sends it to the EventConsumer. The six methods differ only in the event name, so a
 * new screen needs both a matching ImpressionLogger method and its own name.
 */
package consent.navigation

import app.analytics.events.Event
import app.analytics2.EventConsumer
import consentinfo.CommonInfo

internal class ConsentImpressionLogger(
    private val consentInfoProvider: CommonInfo,
    private val analytics: EventConsumer
) : ImpressionLogger {

    override fun termsOptionsImpression() {
        // The provider's parameters are added before build(), so every event carries them
        // alongside its name.
        Event.NamedEventBuilder("gdpr_terms_options_impression")
            .also {
                consentInfoProvider.fillParams(it)
            }
            .build()
            .send(analytics)
    }

    override fun termsImpression() {
        Event.NamedEventBuilder("gdpr_terms_impression")
            .also {
                consentInfoProvider.fillParams(it)
            }
            .build()
            .send(analytics)
    }

    override fun adsImpression() {
        Event.NamedEventBuilder("gdpr_ads_impression")
            .also {
                consentInfoProvider.fillParams(it)
            }
            .build()
            .send(analytics)
    }

    override fun adsLearnMoreImpression() {
        Event.NamedEventBuilder("gdpr_ads_learnmore_impression")
            .also {
                consentInfoProvider.fillParams(it)
            }
            .build()
            .send(analytics)
    }

    override fun adsPreferencesImpression() {
        Event.NamedEventBuilder("gdpr_ads_preferences_impression")
            .also {
                consentInfoProvider.fillParams(it)
            }
            .build()
            .send(analytics)
    }

    override fun adsPartnersImpression() {
        Event.NamedEventBuilder("gdpr_ads_partners_impression")
            .also {
                consentInfoProvider.fillParams(it)
            }
            .build()
            .send(analytics)
    }
}
