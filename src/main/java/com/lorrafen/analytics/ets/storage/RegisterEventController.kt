package com.lorrafen.analytics.ets.storage

import com.lorrafen.analytics.events.EtsEvent
import io.reactivex.Observable

/**
 * Controller to manage new event registrations.
 */
internal interface RegisterEventController {

    /**
     * Registers a new [EtsEvent] event.
     * @param event Event to register.
     */
    fun registerEvent(event: EtsEvent)

    /**
     * Observe only Ids of added events.
     */
    fun observeNewEventIds(): Observable<Long>
}
