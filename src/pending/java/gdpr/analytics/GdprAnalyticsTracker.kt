/*
 * Sends named analytics events for three GDPR changes, each built with Event.NamedEventBuilder,
 * filled by CommonInfo providers and sent to the EventConsumer. Screen-closed uses the consent
 * provider and the LAT change uses the LAT provider. gdpr_applies_changed uses the consent
 * provider and then the region provider, in that order.
 */
package gdpr.analytics

import app.analytics.events.Event
import app.analytics2.EventConsumer
import p6.CommonInfo

internal class GdprAnalyticsTracker(
    private val analytics: EventConsumer,
    private val consentInfoProvider: CommonInfo,
    private val regionSourceProvider: CommonInfo,
    private val latStateProvider: CommonInfo,
) : GdprEvents {

    override fun onGdprScreensClosed() {
        Event.NamedEventBuilder("gdpr_screens_closed")
            .apply {
                // The qualified this is needed because inside apply, this is the builder.
                this@GdprAnalyticsTracker.consentInfoProvider.fillEvent(this)
            }
            .build()
            .send(analytics)
    }

    override fun onLatStateChanged() {
        Event.NamedEventBuilder("gdpr_lat_state_changed")
            .apply {
                this@GdprAnalyticsTracker.latStateProvider.fillEvent(this)
            }
            .build()
            .send(analytics)
    }

    override fun onGdprAppliesChanged() {
        Event.NamedEventBuilder("gdpr_applies_changed")
            .apply {
                this@GdprAnalyticsTracker.consentInfoProvider.fillEvent(this)
                this@GdprAnalyticsTracker.regionSourceProvider.fillEvent(this)
            }
            .build()
            .send(analytics)

    }
}
