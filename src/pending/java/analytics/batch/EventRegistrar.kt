/*
 * Declares intake of analytics events and a stream of registered ids.
 */
package analytics.batch

import nl.r_2
import ets.queue.EtsEvent

interface EventRegistrar {

    fun registerEvent(event: EtsEvent)

    fun registeredEventIds(): r_2<Long>
}
