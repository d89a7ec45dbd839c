/*
 * Immutable consumption settings made by a Builder that starts disabled with a five-minute
 * interval; each option has a chaining set form and a Unit-returning update form that write the
 * same field.
 */
package com.lorrafen.battery.consumption.config

import java.util.concurrent.TimeUnit

internal data class BatteryConsumptionConfigImpl(
    override val isEnabled: Boolean,
    override val trackingIntervalMillis: Long
) : BatteryConsumptionConfig {

    internal class Builder {

        private var enabled = false
        private var trackingIntervalMillis = TimeUnit.MINUTES.toMillis(5)

        fun build(): BatteryConsumptionConfig {
            // Intervals under 30 seconds, including zero and negatives, are reset to the
            // five-minute default rather than clamped, and the builder field itself is
            // overwritten; e.g. 10 000 ms becomes 300 000 ms, while 30 000 ms is kept.
            if (trackingIntervalMillis < TimeUnit.SECONDS.toMillis(30)) {
                trackingIntervalMillis = TimeUnit.MINUTES.toMillis(5)
            }
            return BatteryConsumptionConfigImpl(
                enabled,
                trackingIntervalMillis
            )
        }

        fun setEnabled(enabled: Boolean) = apply {
            updateEnabled(enabled)
        }

        fun updateEnabled(enabled: Boolean) {
            this.enabled = enabled
        }

        fun setTrackingIntervalMillis(trackingIntervalMillis: Long) = apply {
            updateTrackingIntervalMillis(trackingIntervalMillis)
        }

        fun updateTrackingIntervalMillis(trackingIntervalMillis: Long) {
            this.trackingIntervalMillis = trackingIntervalMillis
        }
    }
}
