/*
 * Writes the current screen name, which may be null, under the "screen" key of an event being
 * built.
 */
package com.lorrafen.ads.analytics.properties

import com.lorrafen.ads.analytics.screen.ScreenNameController
import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.eventproviders.EventProvider

internal class CurrentScreenPropertyProvider(
    private val screenNameController: ScreenNameController
) : EventProvider {

    override fun enrichEvent(eventBuilder: Event.PlainEventBuilder) {
        eventBuilder.putString("screen", screenNameController.getCurrentScreen())
    }
}
