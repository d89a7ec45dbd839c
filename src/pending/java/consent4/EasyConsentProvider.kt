/*
 * Writes the easy-consent state under consent_easy_state, read fresh on every append. The state is
 * written as unknown or accepted; the when has no else, so these are all ConsentStatus values.
 */
package consent4

import app.analytics.events.Event
import consent2.ConsentSetting
import consent2.ConsentStatus
import info.CommonInfo

internal class EasyConsentProvider(private val easyManager: ConsentSetting) : CommonInfo {

    override fun appendTo(eventBuilder: Event.NamedEventBuilder) {
        eventBuilder.putValue("consent_easy_state", streamState(easyManager.state))
    }

    private fun streamState(state: ConsentStatus) =
            when (state) {
                ConsentStatus.UNKNOWN -> "unknown"
                ConsentStatus.ACCEPTED -> "accepted"
            }

}
