/*
 * Basic event whose timestamp is taken at construction and is not part of equals or copy.
 */
package app.analytics.events

import android.os.Bundle

data class EventImpl(override val name: String, override val data: Bundle) : Event {

    override val timestamp: Long = System.currentTimeMillis()

}
