/*
 * Turns each completed consumption interval into one ad_battery_consumption analytics event. The
 * event carries connection info, durations formatted with TimeStep.STEP_1S, start and end battery
 * level and temperature, the final health and a charger flag.
 */
package battery2

import app.analytics2.EventConsumer
import android.os.BatteryManager
import app.analytics.device.ConnectionTypeTracker
import app.analytics.events.Event
import ui.timeaxis.TimeStep
import timeaxis.formatDuration
import timeaxis.formatSpan

class ConsumptionReporter(
    private val analytics: EventConsumer,
    private val connectionInfoProvider: ConnectionTypeTracker) : ConsumptionListener {

    override fun onInterval(data: BatteryConsumptionIntervalData) {
        Event.NamedEventBuilder("ad_battery_consumption").apply {
            connectionInfoProvider.addConnectionInfo(this)

            putValue("time_1s", formatDuration(data.trackingIntervalMillis, TimeStep.STEP_1S))
            // Runs from the session start to the end reading, so it can exceed the interval length
            // when several intervals share one foreground session.
            putValue(
                "foreground_length_1s",
                formatSpan(
                    data.foregroundStartTimestamp,
                    data.endData.timestamp,
                    TimeStep.STEP_1S
                )
            )

            putInt("battery_level_start", data.startData.batteryLevel)
            putInt("battery_level_end", data.endData.batteryLevel)

            putFloat("battery_temperature_start", data.startData.batteryTemperature)
            putFloat("battery_temperature_end", data.endData.batteryTemperature)

            // Health is taken from the end reading only.
            putValue("battery_health", batteryHealthName(data.endData.batteryHealth))
            // 1 if charging was seen at the start or at any point during the interval, otherwise
            // 0.
            putInt("charger", if (data.wasCharged) 1 else 0)
        }.build().send(analytics)
    }

    /**
     * Any health code other than these five maps to unknown.
     */
    private fun batteryHealthName(health: Int): String {
        return when (health) {
            BatteryManager.BATTERY_HEALTH_DEAD -> "dead"
            BatteryManager.BATTERY_HEALTH_COLD -> "cold"
            BatteryManager.BATTERY_HEALTH_GOOD -> "good"
            BatteryManager.BATTERY_HEALTH_OVERHEAT -> "overheat"
            BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE -> "over_voltage"
            else -> "unknown"
        }
    }
}
