/*
 * Immutable EtsConfig value produced by EtsConfigBuilder, which starts from defaults and replaces
 * out-of-range settings when build is called.
 */
package com.lorrafen.analytics.ets.config

internal data class EtsConfigImpl constructor(
    override val isEnabled: Boolean,
    override val eventLifetimeDays: Int,
    override val batchTimeThresholdSeconds: Long,
    override val batchThresholdCount: Int
) : EtsConfig {

    /**
     * Written out by hand, so any new property must be added here to appear in the "Config
     * received" log.
     */
    override fun toString(): String {
        return "EtsConfigImpl(isEnabled=$isEnabled, " +
                "eventLifetimeDays=$eventLifetimeDays, " +
                "batchTimeThresholdSeconds=$batchTimeThresholdSeconds, " +
                "batchThresholdCount=$batchThresholdCount)"
    }

    class EtsConfigBuilder {

        /**
         * The defaults are disabled, 20 days of event lifetime, a 60 second batch interval and 50
         * events per batch.
         */
        private var enabled = false
        private var eventLifetimeDays = 20
        private var batchTimeThresholdSeconds = 60L
        private var batchThresholdCount = 50

        fun setEnabled(enabled: Boolean): EtsConfigBuilder {
            this.enabled = enabled
            return this
        }

        fun setEventLifetimeDays(eventLifetimeDays: Int): EtsConfigBuilder {
            this.eventLifetimeDays = eventLifetimeDays
            return this
        }

        fun setBatchTimeThresholdSeconds(seconds: Long): EtsConfigBuilder {
            batchTimeThresholdSeconds = seconds
            return this
        }

        fun setBatchThresholdCount(thresholdCount: Int): EtsConfigBuilder {
            batchThresholdCount = thresholdCount
            return this
        }

        /**
         * The replacements are written back into the builder's fields, so later builds keep them.
         * For example, a count of 10 becomes 50, while 25 is kept. A value of 29 seconds becomes
         * 60, while 30 is kept. A lifetime of 0 or less days becomes 20.
         */
        fun build(): EtsConfig {
            if (eventLifetimeDays <= 0) {
                eventLifetimeDays = 20
            }

            if (batchThresholdCount < 25) {
                batchThresholdCount = 50
            }

            if (batchTimeThresholdSeconds < 30) {
                batchTimeThresholdSeconds = 60
            }

            return EtsConfigImpl(
                isEnabled = enabled,
                eventLifetimeDays = eventLifetimeDays,
                batchTimeThresholdSeconds = batchTimeThresholdSeconds,
                batchThresholdCount = batchThresholdCount
            )
        }
    }
}
