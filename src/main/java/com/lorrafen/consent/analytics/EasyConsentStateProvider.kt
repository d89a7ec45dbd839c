/*
 * Writes the EASY consent state, read from the injected state holder on each call, into an
 * analytics event as a lowercase string under consent_easy_state.
 */
package com.lorrafen.consent.analytics

import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.eventproviders.EventProvider
import com.lorrafen.consent.ccpa.CcpaConsentState as EasyConsentState
import com.lorrafen.consent.ccpa.CcpaStatus as EasyStatus

/**
 * Provides EASY consent state.
 */
class EasyConsentStateProvider(
    private val easyManager: EasyConsentState
) : EventProvider {

    override fun enrichEvent(eventBuilder: Event.PlainEventBuilder) {
        eventBuilder.putString(PARAM_CONSENT_EASY_STATE, easyManager.state.toStateName())
    }

    /**
     * Only two statuses exist here, so unlike the CCPA and GDPR providers this key is never set to
     * rejected.
     */
    private fun EasyStatus.toStateName(): String =
        when (this) {
            EasyStatus.UNKNOWN -> "unknown"
            EasyStatus.ACCEPTED -> "accepted"
        }

    private companion object {
        private const val PARAM_CONSENT_EASY_STATE = "consent_easy_state"
    }
}
