/*
 * Plain holder for a parsed event map, exposed through EventInfoSource.
 */
package analytics

import app.analytics.events.EventInfo

internal class EventInfoConfigImpl(override val eventInfoMap: Map<String, EventInfo>) :
    EventInfoSource
