package com.lorrafen.battery.status

/**
 * Read-only battery state that callers of BatteryStatusProvider receive.
 */
interface BatteryInfo {

    /**
     * Battery level
     */
    val level: Int

    /**
     * Battery charging state
     */
    val isCharging: Boolean

    /**
     * Battery temperature in Celsius degrees
     */
    val temperature: Float

    /**
     * Battery health status
     */
    val health: Int
}
