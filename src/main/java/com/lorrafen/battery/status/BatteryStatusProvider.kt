package com.lorrafen.battery.status

import io.reactivex.Observable

/**
 * Source of current battery state and of live updates to the charging state.
 */
interface BatteryStatusProvider {

    /**
     * Returns battery status information
     */
    val batteryInfo: BatteryInfo

    /**
     * Subscribe to charging state changes
     */
    fun observeCharging(): Observable<Boolean>

}
