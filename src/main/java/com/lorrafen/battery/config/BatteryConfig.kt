package com.lorrafen.battery.config

import com.lorrafen.battery.consumption.config.BatteryConsumptionConfig

/**
 * Battery module config
 */
interface BatteryConfig {

    /**
     * Settings for battery consumption
     */
    val consumptionConfig: BatteryConsumptionConfig

}
