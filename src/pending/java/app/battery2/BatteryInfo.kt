package app.battery2

/**
 * In BatteryRepositoryImpl, missing values read as 0, and health reads as BATTERY_HEALTH_UNKNOWN.
 */
interface BatteryInfo {

    /**
     * Battery charge level.
     */
    val level: Int

    /**
     * Charging state flag
     */
    val isCharging: Boolean

    /**
     * Battery temperature.
     */
    val temperature: Float

    /**
     * Battery health index.
     * See [android.os.BatteryManager] class for available values.
     */
    val health: Int
}
