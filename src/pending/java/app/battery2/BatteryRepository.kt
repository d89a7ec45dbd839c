/*
 * Contract for reading a battery snapshot and for observing the charging state.
 */
package app.battery2

import nl.r_2

interface BatteryRepository {

    val batteryInfo: BatteryInfo

    fun observeCharging(): r_2<Boolean>
}
