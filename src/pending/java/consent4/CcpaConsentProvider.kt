/*
 * Adds the current CCPA state to an analytics event under consent_ccpa_state. The state is read
 * from the manager on every append and written as unknown, accepted or rejected.
 */
package consent4

import app.analytics.events.Event
import ccpa.CcpaConsent2
import ccpa.CcpaStatus
import info.CommonInfo

internal class CcpaConsentProvider(private val ccpaManager: CcpaConsent2) : CommonInfo {

    override fun appendTo(eventBuilder: Event.NamedEventBuilder) {
        eventBuilder.putValue("consent_ccpa_state", streamState(ccpaManager.state))
    }

    private fun streamState(state: CcpaStatus) =
            when (state) {
                CcpaStatus.UNKNOWN -> "unknown"
                CcpaStatus.ACCEPTED -> "accepted"
                CcpaStatus.REJECTED -> "rejected"
            }

}
