/*
 * Read-only battery-tracking settings. createDefault goes through the builder, so it yields
 * disabled tracking with a five-minute interval.
 */
package battery.config

interface BatteryConsumptionConfig {
    val isEnabled: Boolean
    val trackingIntervalMillis: Long

    companion object BatteryConsumptionConfigFactory {
        fun createDefault(): BatteryConsumptionConfig {
            return BatteryConsumptionConfigImpl.Builder().build()
        }
    }
}
