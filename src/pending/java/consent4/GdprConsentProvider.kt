/*
 * Writes the GDPR consent state from the presenter under consent_gdpr_state on every append. The
 * state is written as unknown, accepted, rejected or partial.
 */
package consent4

import app.analytics.events.Event
import consent3.AdPreferencesPresenter
import consent3.ConsentState
import info.CommonInfo

internal class GdprConsentProvider(private val gdprManager: AdPreferencesPresenter) : CommonInfo {

    override fun appendTo(eventBuilder: Event.NamedEventBuilder) {
        eventBuilder.putValue("consent_gdpr_state", streamState(gdprManager.state))
    }

    private fun streamState(state: ConsentState) =
            when (state) {
                ConsentState.UNKNOWN -> "unknown"
                ConsentState.ACCEPTED -> "accepted"
                ConsentState.REJECTED -> "rejected"
                ConsentState.PARTIAL -> "partial"
            }

}
