/*
 * Turns each link click into one analytics event named by EVENT_CONSENT_LINK_CLICK, carrying the
 * link URL and the screen name, and sends it to the EventConsumer. The class is open, so
 * subclasses can extend it.
 */
package com.lorrafen.consent.base.analytics

import com.lorrafen.analytics.EventConsumer
import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.eventproviders.EventProvider

/**
 * Base analytics listener that simply transforms link click callbacks into
 * gdpr_link_click {@<link-url>} events
 * */
internal open class AnalyticsLinkClickListener(
    private val consentInfoProvider: EventProvider,
    private val analytics: EventConsumer
) : LinkClickListener {

    // region Link click
    override fun onLinkClick(url: String, screenName: String) {
        // The provider enriches the builder with its own fields first. The link and screen values
        // are added after that, and then the event is built and sent.
        Event
            .PlainEventBuilder(name = EVENT_CONSENT_LINK_CLICK)
            .also { consentInfoProvider.enrichEvent(it) }
            .apply {
                putString(KEY_LINK_URL, url)
                putString(KEY_SCREEN, screenName)
            }
            .buildEvent()
            .send(analytics)
    }

    companion object {
        private const val EVENT_CONSENT_LINK_CLICK = "gdpr_link_click"
        private const val KEY_LINK_URL = "link"
        private const val KEY_SCREEN = "screen"
    }
}
