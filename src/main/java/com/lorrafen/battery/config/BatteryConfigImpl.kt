/*
 * Holds the battery module config, built through a mutable Builder whose build() substitutes the
 * default consumption settings when none were set.
 */
package com.lorrafen.battery.config

import com.lorrafen.battery.consumption.config.BatteryConsumptionConfig

internal data class BatteryConfigImpl(
    override val consumptionConfig: BatteryConsumptionConfig
) : BatteryConfig {

    internal class Builder {

        private var consumptionConfig: BatteryConsumptionConfig? = null

        fun build(): BatteryConfig {
            // Builder state survives build(), so building again gives an equal config.
            return BatteryConfigImpl(
                consumptionConfig = consumptionConfig
                    ?: BatteryConsumptionConfig.Defaults.createDefault()
            )
        }

        fun setConsumptionConfig(consumptionConfig: BatteryConsumptionConfig): Builder {
            this.consumptionConfig = consumptionConfig
            return this
        }

    }

}
