/*
 * Writes the current GDPR consent status into an analytics event as a lowercase string under
 * consent_gdpr_state, reading it from the state holder on every call.
 */
package com.lorrafen.consent.analytics

import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.eventproviders.EventProvider
import com.lorrafen.consent.gdpr.GdprConsentState
import com.lorrafen.consent.gdpr.GdprStatus

/**
 * Provides GDPR state.
 */
class GdprConsentStateProvider(
    private val gdprManager: GdprConsentState
) : EventProvider {

    override fun enrichEvent(eventBuilder: Event.PlainEventBuilder) {
        eventBuilder.putString(PARAM_CONSENT_GDPR_STATE, gdprManager.state.toStateName())
    }

    /**
     * The when is exhaustive over four statuses, and partial is reported as a value of its own
     * rather than being folded into accepted or rejected.
     */
    private fun GdprStatus.toStateName(): String =
        when (this) {
            GdprStatus.UNKNOWN -> "unknown"
            GdprStatus.ACCEPTED -> "accepted"
            GdprStatus.REJECTED -> "rejected"
            GdprStatus.PARTIAL -> "partial"
        }

    private companion object {
        private const val PARAM_CONSENT_GDPR_STATE = "consent_gdpr_state"
    }
}
