package com.lorrafen.battery.consumption.config

interface BatteryConsumptionConfig {

    /**
     * Tracking interval reporting battery consumption data
     */
    val trackingIntervalMillis: Long

    /**
     * Indicates should battery tracking be enabled
     */
    val isEnabled: Boolean

    /**
     * Default config creator implementation
     */
    companion object Defaults {

        /**
         * Tracking disabled with a 5-minute interval, the same values as an unconfigured builder.
         */
        fun createDefault(): BatteryConsumptionConfig {
            return BatteryConsumptionConfigImpl.Builder().build()
        }

    }
}
