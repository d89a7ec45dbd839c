/*
 * Pairs a start and an end battery reading for one tracked interval, with the foreground start
 * time, the interval length and whether charging was seen. The Builder takes the start reading
 * first, can record charging changes in between, then takes the end reading and builds.
 */
package battery2

data class BatteryConsumptionIntervalData(
        val foregroundStartTimestamp: Long, val trackingIntervalMillis: Long,
        val startData: BatteryConsumptionData, val endData: BatteryConsumptionData,
        val wasCharged: Boolean
) {

    class Builder {

        private var foregroundStartTimestamp: Long = 0

        private var trackingIntervalMillis: Long = 0

        private var startData: BatteryConsumptionData? = null
        private var endData: BatteryConsumptionData? = null

        private var wasCharged: Boolean = false

        fun setStartData(foregroundStartTimestamp: Long, trackingIntervalMillis: Long, startData: BatteryConsumptionData, isCharging: Boolean): Builder {
            this.foregroundStartTimestamp = foregroundStartTimestamp
            this.trackingIntervalMillis = trackingIntervalMillis
            this.startData = startData
            this.wasCharged = isCharging
            return this
        }

        fun setEndData(endData: BatteryConsumptionData): Builder {
            this.endData = endData
            return this
        }

        /**
         * Latches true: once charging is seen it stays set, so plugging in and then unplugging
         * mid-interval still reports true.
         */
        fun updateCharged(isCharging: Boolean) {
            if (!wasCharged) {
                wasCharged = isCharging
            }
        }

        /**
         * Returns null unless both setStartData and setEndData have been called.
         */
        fun build(): BatteryConsumptionIntervalData? = startData?.let { start ->
            endData?.let { end ->
                BatteryConsumptionIntervalData(
                        foregroundStartTimestamp, trackingIntervalMillis,
                        start, end, wasCharged
                )
            }
        }
    }
}
