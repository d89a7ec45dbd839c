/*
 * Adds the device orientation, read from the resources configuration at event time, to an event
 * under the "orientation" key.
 */
package com.lorrafen.ads.analytics.properties

import android.content.res.Configuration
import android.content.res.Resources
import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.eventproviders.EventProvider

internal class OrientationPropertyProvider(private val resources: Resources) : EventProvider {

    private fun getOrientationName(): String {
        return when (resources.configuration.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> "port"
            Configuration.ORIENTATION_LANDSCAPE -> "land"
            else -> "undef"
        }
    }

    override fun enrichEvent(eventBuilder: Event.PlainEventBuilder) {
        eventBuilder.putString("orientation", getOrientationName())
    }
}
