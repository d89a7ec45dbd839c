/*
 * Snapshot of battery level, temperature and health at one timestamp.
 */
package com.lorrafen.battery.tracking

internal data class BatteryConsumptionData(
    val timestamp: Long,
    val batteryLevel: Int,
    val batteryTemperature: Float,
    val batteryHealth: Int,
)
