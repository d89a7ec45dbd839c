/*
 * Writes the repository's current CCPA state into each analytics event as a lowercase string,
 * reading it anew on every call so the event reflects the state at the moment it is built.
 */
package com.lorrafen.consent.analytics

import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.eventproviders.EventProvider
import com.lorrafen.consent.state.ccpa.CcpaRepository
import com.lorrafen.consent.state.ccpa.CcpaState

/**
 * Provides CCPA state.
 */
class CcpaConsentStateProvider(
    private val ccpaManager: CcpaRepository
) : EventProvider {

    override fun enrichEvent(eventBuilder: Event.PlainEventBuilder) {
        eventBuilder.putString(PARAM_CCPA_STATE, ccpaManager.state.toStateName())
    }

    /**
     * The when is exhaustive, so a new CcpaState value won't compile until it is given a name
     * here.
     */
    private fun CcpaState.toStateName(): String =
        when (this) {
            CcpaState.UNKNOWN -> "unknown"
            CcpaState.ACCEPTED -> "accepted"
            CcpaState.REJECTED -> "rejected"
        }

    private companion object {
        private const val PARAM_CCPA_STATE = "consent_ccpa_state"
    }
}
