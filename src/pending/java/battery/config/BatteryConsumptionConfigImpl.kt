/*
 * Data-class implementation of the config. A fluent Builder creates it, and the builder's build
 * step enforces a minimum tracking interval.
 */
package battery.config

data class BatteryConsumptionConfigImpl(
    override val isEnabled: Boolean,
    override val trackingIntervalMillis: Long
) : BatteryConsumptionConfig {

    class Builder {
        private var isEnabled: Boolean = false
        /**
         * Five minutes in milliseconds (300,000), also used as the fallback for intervals that are
         * too short.
         */
        private var trackingIntervalMillis: Long = 5 * 60_000L

        fun setEnabled(isEnabled: Boolean) = apply {
            this.isEnabled = isEnabled
        }

        fun setTrackingIntervalMillis(trackingIntervalMillis: Long) = apply {
            this.trackingIntervalMillis = trackingIntervalMillis
        }

        fun build(): BatteryConsumptionConfig {
            // Intervals under 30,000, including zero and negatives, become 300,000. For example,
            // 10,000 becomes 300,000, while 30,000 is kept. The reset is written to the builder's
            // own field.
            if (trackingIntervalMillis < 30_000L) {
                trackingIntervalMillis = 5 * 60_000L
            }

            return BatteryConsumptionConfigImpl(
                isEnabled = isEnabled,
                trackingIntervalMillis = trackingIntervalMillis
            )
        }

    }
}
