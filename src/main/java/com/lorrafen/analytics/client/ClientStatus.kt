package com.lorrafen.analytics.client

import io.reactivex.Observable

/**
 * Ets client status interface. It describes client availabilities.
 */
internal interface ClientStatus {

    /**
     * EtsClientImpl fills this from the connectivity monitor's connectionType, not from
     * DeviceInfoProvider.
     */
    val adid: String

    /**
     * True if event tracking system server is available.
     */
    val isServerAvailable: Boolean

    /**
     * Provides events on server availability changes.
     * True - server is available, false - server is not available
     */
    fun observeServerAvailability(): Observable<Boolean>

    /**
     * Provides events on network availability changes.
     * True - network is available, false - network is not available
     */
    fun observeNetworkAvailability(): Observable<Boolean>
}
