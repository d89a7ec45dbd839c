/*
 * Receives each completed battery consumption interval for reporting.
 */
package battery2

fun interface ConsumptionListener {

    fun onInterval(data: BatteryConsumptionIntervalData)
}
