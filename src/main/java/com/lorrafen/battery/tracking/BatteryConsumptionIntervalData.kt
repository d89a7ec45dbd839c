/*
 * Describes one tracked battery interval using its start and end snapshots, the foreground start,
 * the configured length and whether charging occurred. The nested builder is filled in two steps,
 * start and then setEndData. build yields the data only once both snapshots are set.
 */
package com.lorrafen.battery.tracking

internal data class BatteryConsumptionIntervalData(
    val foregroundStartTimestamp: Long,
    val trackingIntervalMillis: Long,
    val startData: BatteryConsumptionData,
    val endData: BatteryConsumptionData,
    val wasCharged: Boolean
) {
    internal class Builder {

        private var foregroundStartTimestamp: Long = 0L
        private var trackingIntervalMillis: Long = 0L
        private var startData: BatteryConsumptionData? = null
        private var endData: BatteryConsumptionData? = null
        private var wasCharged: Boolean = false

        fun start(
            foregroundStartTimestamp: Long,
            trackingIntervalMillis: Long,
            startData: BatteryConsumptionData,
            wasCharged: Boolean,
        ): BatteryConsumptionIntervalData.Builder {
            this.foregroundStartTimestamp = foregroundStartTimestamp
            this.trackingIntervalMillis = trackingIntervalMillis
            this.startData = startData
            this.wasCharged = wasCharged
            return this
        }

        /**
         * Latches to true. If start set false and then true and false arrive, the flag stays true.
         * Once true, only start can reset it.
         */
        fun setWasCharged(wasCharged: Boolean) {
            if (this.wasCharged.not()) {
                this.wasCharged = wasCharged
            }
        }

        fun setEndData(endData: BatteryConsumptionData): BatteryConsumptionIntervalData.Builder {
            this.endData = endData
            return this
        }

        /**
         * Returns null if start or setEndData was never called, because the early returns inside
         * the arguments skip construction.
         */
        fun build(): BatteryConsumptionIntervalData? {
            return BatteryConsumptionIntervalData(
                foregroundStartTimestamp = foregroundStartTimestamp,
                trackingIntervalMillis = trackingIntervalMillis,
                startData = startData ?: return null,
                endData = endData ?: return null,
                wasCharged = wasCharged
            )
        }
    }
}
