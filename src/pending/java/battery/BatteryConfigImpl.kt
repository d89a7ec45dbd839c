/*
 * Holds the consumption config that a BatteryConfig exposes; the nested Builder keeps an optional
 * value and passes it to the data class when build is called.
 */
package battery

import battery.config.BatteryConsumptionConfig

internal data class BatteryConfigImpl(
    override val consumptionConfig: BatteryConsumptionConfig
) : BatteryConfig {

    /**
     * Setting the consumption config is optional. build falls back to
     * BatteryConsumptionConfig.createDefault().
     */
    class Builder {
        /**
         * Stays null until setConsumptionConfig is called, and a later call overwrites an earlier
         * one.
         */
        private var consumptionConfig: BatteryConsumptionConfig? = null

        /**
         * Returns this builder through apply, so calls can be chained before build.
         */
        fun setConsumptionConfig(consumptionConfig: BatteryConsumptionConfig) = apply {
            this.consumptionConfig = consumptionConfig
        }

        fun build(): BatteryConfig {
            return BatteryConfigImpl(
                consumptionConfig
                    ?: BatteryConsumptionConfig.createDefault()
            )
        }
    }
}
