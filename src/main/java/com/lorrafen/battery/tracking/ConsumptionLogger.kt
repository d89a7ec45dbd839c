/*
 * Receives each finished battery interval for reporting.
 */
package com.lorrafen.battery.tracking

internal interface ConsumptionLogger {

    fun log(data: BatteryConsumptionIntervalData)

}
