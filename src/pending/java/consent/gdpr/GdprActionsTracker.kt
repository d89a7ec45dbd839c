/*
 * Sends GDPR acceptance events to analytics. Each event is built by name and filled with the
 * common consent info before it is sent.
 */
package consent.gdpr

import adslog.BaseAdsLogger
import app.analytics2.EventConsumer
import consentinfo.CommonInfo
import app.analytics.events.Event

class GdprActionsTracker constructor(
    private val consentInfoProvider: CommonInfo,
    private val analytics: EventConsumer
) : BaseAdsLogger(consentInfoProvider, analytics), GdprActions {

    override fun trackAdsAccepted() {
        // Only the ads event carries the extra action=accept value. The terms event carries only
        // the filled info.
        Event.NamedEventBuilder("gdpr_ads_action")
            .also { consentInfoProvider.fill(it) }
            .also { it.putValue("action", "accept") }
            .build()
            .send(analytics)
    }

    override fun trackTermsAccepted() {
        Event.NamedEventBuilder("gdpr_terms_accepted")
            .also { consentInfoProvider.fill(it) }
            .build().send(analytics)
    }
}
