package com.lorrafen.battery.status

/**
 * The battery state that BatteryStatusMonitor reads from the sticky battery broadcast.
 */
internal data class BatteryInfoImpl(
    override val level: Int,
    override val temperature: Float,
    override val health: Int,
    override val isCharging: Boolean
) : BatteryInfo
