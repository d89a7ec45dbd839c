/*
 * Turns each consent-screen action into an analytics event and sends it to the event consumer,
 * while also handing the same provider and consumer to the base link-click listener. Every handler
 * builds a plain event, lets the consent info provider enrich it first, then adds an action string
 * and, in all handlers except learnMore, a state label from describeState. Preference actions
 * share one event name and partner choices use another, so within the preference event the action
 * field is what tells them apart.
 */
package com.lorrafen.consent.analytics2

import com.lorrafen.analytics.EventConsumer
import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.eventproviders.EventProvider
import com.lorrafen.consent.base.analytics.AnalyticsLinkClickListener

internal class ConsentActionTracker(
    private val consentInfoProvider: EventProvider,
    private val analytics: EventConsumer
) : AnalyticsLinkClickListener(
    consentInfoProvider,
    analytics
), ConsentActionListener{

    /**
     * Maps the nullable overall state to a label, e.g. null gives "partial", true gives "all
     * accepted" and false gives "all rejected".
     */
    private fun describeState(state: Boolean?): String = when(state) {
        null -> "partial"
        true -> "all accepted"
        false -> "all rejected"
    }

    override fun acceptAll(state: Boolean?) {
        Event.PlainEventBuilder("gdpr_ads_preferences_action")
            .apply {
                // Provider fields are added first, then the action-specific strings.
                consentInfoProvider.enrichEvent(this)
                putString("action", "accept_all")
                putString("state", describeState(state))
            }
            .buildEvent()
            .send(analytics)
    }

    override fun partnersChoice(accept: Boolean, state: Boolean?) {
        Event.PlainEventBuilder("gdpr_ads_partners_action")
            .apply {
                consentInfoProvider.enrichEvent(this)
                // Partner choices go under their own event name, with the accept flag written as
                // "accept" or "reject".
                putString("action", if (accept) "accept" else "reject")
                putString("state", describeState(state))
            }
            .buildEvent()
            .send(analytics)
    }

    override fun learnMore() {
        Event.PlainEventBuilder("gdpr_ads_preferences_action")
            .apply {
                consentInfoProvider.enrichEvent(this)
                // No state is sent here, unlike the other actions.
                putString("action", "learn_more")
            }
            .buildEvent()
            .send(analytics)
    }

    override fun saveAndExit(state: Boolean?) {
        Event.PlainEventBuilder("gdpr_ads_preferences_action")
            .apply {
                consentInfoProvider.enrichEvent(this)
                putString("action", "save_and_exit")
                putString("state", describeState(state))
            }
            .buildEvent()
            .send(analytics)
    }

    override fun preferenceChoice(accept: Boolean, state: Boolean?) {
        Event.PlainEventBuilder("gdpr_ads_preferences_action")
            .apply {
                consentInfoProvider.enrichEvent(this)
                // Same event name as acceptAll and saveAndExit, so only the "accept" or "reject"
                // action distinguishes this choice.
                putString("action", if (accept) "accept" else "reject")
                putString("state", describeState(state))
            }
            .buildEvent()
            .send(analytics)
    }

}
