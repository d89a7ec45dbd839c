package com.lorrafen.analytics.events

internal interface EventStorage {

    /**
     * Returns the Long that dao.insert gives for the mapped event.
     */
    fun insertEvent(event: EtsEvent): Long

    fun purgeEvents()
}
