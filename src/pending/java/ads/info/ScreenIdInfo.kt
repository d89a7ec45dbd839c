/*
 * Puts the controller's current screen id under the "screen" key, and reads it again on every
 * addEventFields call.
 */
package ads.info

import app.analytics.events.Event
import app.analytics.info.EventInfoProvider
import app.screen.ScreenNameController

/**
 * Adds screen id value to the event.
 */
internal class ScreenIdInfo(
    private val screenNameController: ScreenNameController
) : EventInfoProvider {

    override fun addEventFields(eventBuilder: Event.NamedEventBuilder) {
        eventBuilder.putValue("screen", screenNameController.getScreenId())
    }
}
