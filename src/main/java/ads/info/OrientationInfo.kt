/*
 * Writes the orientation under "orientation", reading the resources' configuration on each call
 * rather than caching it.
 */
package ads.info

import android.content.res.Configuration
import android.content.res.Resources
import app.analytics.events.Event
import app.analytics.info.EventInfoProvider

/**
 * Adds screen orientation param to the event.
 */
class OrientationInfo(
    private val resources: Resources
) : EventInfoProvider {

    private fun Resources.orientationValue(): String {
        // Any orientation other than portrait or landscape falls back to "undef".
        return when (configuration.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> "port"
            Configuration.ORIENTATION_LANDSCAPE -> "land"
            else -> "undef"
        }
    }

    override fun addEventFields(eventBuilder: Event.NamedEventBuilder) {
        eventBuilder.putValue("orientation", resources.orientationValue())
    }
}
