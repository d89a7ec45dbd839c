/*
 * Holds one battery reading: time, level, temperature and health.
 */
package battery2

data class BatteryConsumptionData(
        val timestamp: Long,
        val batteryLevel: Int,
        val batteryTemperature: Float,
        val batteryHealth: Int
)
