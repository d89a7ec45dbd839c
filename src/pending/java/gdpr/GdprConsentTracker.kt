/*
 * Sends one "gdpr_consent_sent" analytics event whose fields are filled in by the supplied
 * CommonInfo.
 */
package gdpr

import app.analytics.events.Event
import app.analytics2.EventConsumer
import info.CommonInfo

internal class GdprConsentTracker(
    private val analytics: EventConsumer,
    private val consentInfoProvider: CommonInfo,
) : ConsentTracker {

    override fun sendGdprConsentSent() {
        Event.NamedEventBuilder("gdpr_consent_sent").apply {
            consentInfoProvider.addTo(this)
        }.build().send(analytics)
    }
}
