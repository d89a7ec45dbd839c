/*
 * Puts the controller's current screen name under the "screen" key, and fetches it fresh each time
 * addEventFields is called.
 */
package ads.info

import app.analytics.events.Event
import app.analytics.info.EventInfoProvider
import app.screen.ScreenNameController

/**
 * Adds screen name param to the event.
 */
internal class ScreenNameInfo(
    private val screenNameController: ScreenNameController
) : EventInfoProvider {

    override fun addEventFields(eventBuilder: Event.NamedEventBuilder) {
        eventBuilder.putValue("screen", screenNameController.getScreenName())
    }
}
