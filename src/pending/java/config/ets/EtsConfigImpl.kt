package config.ets

internal data class EtsConfigImpl(
    override val isEnabled: Boolean,
    override val eventLifetimeDays: Int,
    override val batchTimeThresholdSeconds: Long,
    override val batchThresholdCount: Int
) : EtsConfig {

    /**
     * Unset fields default to enabled, a 20-day lifetime, 60 seconds and 50 events.
     */
    class EtsConfigBuilder() {

        private var enabled: Boolean = true
        private var eventLifetimeDays: Int = 20
        private var batchTimeThresholdSeconds: Long = 60
        private var batchThresholdCount: Int = 50

        /**
         * Set true if ETS event tracking is enabled.
         */
        fun setEnabled(isEnabled: Boolean): EtsConfigBuilder {
            enabled = isEnabled
            return this
        }

        /**
         * Set time in days after which events will be considered as expired.
         */
        fun setEventLifetimeDays(eventLifetimeDays: Int): EtsConfigBuilder {
            this.eventLifetimeDays = eventLifetimeDays
            return this
        }

        /**
         * Set minimal delay between pushes to ETS.
         */
        fun setBatchTimeThresholdSeconds(batchTimeThresholdSeconds: Long): EtsConfigBuilder {
            this.batchTimeThresholdSeconds = batchTimeThresholdSeconds
            return this
        }

        /**
         * Set the number of events that will be considered as a batch for push to ETS.
         */
        fun setBatchThresholdCount(batchThresholdCount: Int): EtsConfigBuilder {
            this.batchThresholdCount = batchThresholdCount
            return this
        }

        /**
         * Limits act as floors that reset to the default, not clamp: a count of 24 becomes 50 and
         * 29 seconds becomes 60, while zero or negative days become 20. Corrected values are also
         * written back into the builder.
         */
        fun build(): EtsConfig {
            // Out-of-range values fall back to the defaults
            if (eventLifetimeDays <= 0) {
                eventLifetimeDays = 20
            }

            if (batchThresholdCount < 25) {
                batchThresholdCount = 50
            }

            if (batchTimeThresholdSeconds < 30) {
                batchTimeThresholdSeconds = 60
            }

            return EtsConfigImpl(enabled, eventLifetimeDays, batchTimeThresholdSeconds, batchThresholdCount)
        }
    }
}
