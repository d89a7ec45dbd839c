/*
 * Turns each GDPR consent-screen tap into a named analytics event. Every method builds an event
 * and adds the common consent info first. It then writes an action value and, for every action
 * except learn-more, a consent state. Finally it sends the event to the shared consumer.
 * Partner-list actions use their own event name, and the other four actions share one name.
 */
package gdpr.consent

import adslogger.AbstractAdsLogger
import app.analytics.events.Event
import app.analytics2.EventConsumer
import consentinfo.CommonInfo

/**
 * Both dependencies are also passed to the base logger.
 */
internal class GdprAdsTrackerImpl(
    private val consentInfoProvider: CommonInfo,
    private val analytics: EventConsumer
) : AbstractAdsLogger(consentInfoProvider, analytics),
    GdprAdsTracker {

    override fun trackAcceptAll(state: Boolean?) {
        // Accept-all, learn-more, save-and-exit and preference actions all share this event name
        // and differ only in the action value.
        Event.NamedEventBuilder("gdpr_ads_preferences_action")
            .apply {
                consentInfoProvider.addCommonInfo(this)
                putValue("action", "accept_all")
                putValue("state", state.toConsentStateString())
            }
            .build()
            .sendTo(analytics)
    }

    override fun trackPartnersAction(newState: Boolean, state: Boolean?) {
        Event.NamedEventBuilder("gdpr_ads_partners_action")
            .apply {
                consentInfoProvider.addCommonInfo(this)
                // newState picks accept or reject, while state is mapped independently by
                // toConsentStateString.
                putValue("action", if (newState) "accept" else "reject")
                putValue("state", state.toConsentStateString())
            }
            .build()
            .sendTo(analytics)
    }

    override fun trackLearnMore() {
        Event.NamedEventBuilder("gdpr_ads_preferences_action")
            .apply {
                consentInfoProvider.addCommonInfo(this)
                // No state value is added for this action.
                putValue("action", "learn_more")
            }
            .build()
            .sendTo(analytics)
    }

    override fun trackSaveAndExit(state: Boolean?) {
        Event.NamedEventBuilder("gdpr_ads_preferences_action")
            .apply {
                consentInfoProvider.addCommonInfo(this)
                putValue("action", "save_and_exit")
                putValue("state", state.toConsentStateString())
            }
            .build()
            .sendTo(analytics)
    }

    override fun trackPreferencesAction(newState: Boolean, state: Boolean?) {
        Event.NamedEventBuilder("gdpr_ads_preferences_action")
            .apply {
                consentInfoProvider.addCommonInfo(this)
                putValue("action", if (newState) "accept" else "reject")
                putValue("state", state.toConsentStateString())
            }
            .build()
            .sendTo(analytics)
    }

    /**
     * Maps the three-valued flag: true to all accepted, false to all rejected and null to partial.
     * The when covers every value of Boolean?, so it needs no else branch.
     */
    private fun Boolean?.toConsentStateString(): String {
        return when (this) {
            true -> "all accepted"
            false -> "all rejected"
            null -> "partial"
        }
    }
}
