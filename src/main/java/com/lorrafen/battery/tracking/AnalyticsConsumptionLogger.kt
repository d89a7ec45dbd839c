/*
 * Turns one finished battery interval into an ad_battery_consumption analytics event and sends it
 * to the event consumer. Connection metadata is added to the builder first. Then come the interval
 * length, the foreground duration, start and end battery level and temperature, the end health and
 * a charger flag.
 */
package com.lorrafen.battery.tracking

import android.os.BatteryManager.BATTERY_HEALTH_COLD
import android.os.BatteryManager.BATTERY_HEALTH_DEAD
import android.os.BatteryManager.BATTERY_HEALTH_GOOD
import android.os.BatteryManager.BATTERY_HEALTH_OVERHEAT
import android.os.BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE
import com.lorrafen.analytics.EventConsumer
import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.timestep.TimeStep
import com.lorrafen.analytics.timestep.formatDuration
import com.lorrafen.analytics.timestep.formatRemaining
import com.lorrafen.r.t.metadata.ConnectionEventProvider

internal class AnalyticsConsumptionLogger(
    private val analytics: EventConsumer,
    private val connectionInfoProvider: ConnectionEventProvider,
) : ConsumptionLogger {

    /**
     * Maps BatteryManager health constants to lowercase names, and any other value becomes
     * unknown.
     */
    private fun toHealthName(health: Int): String {
        return when (health) {
            BATTERY_HEALTH_COLD -> "cold"
            BATTERY_HEALTH_DEAD -> "dead"
            BATTERY_HEALTH_GOOD -> "good"
            BATTERY_HEALTH_OVERHEAT -> "overheat"
            BATTERY_HEALTH_OVER_VOLTAGE -> "over_voltage"
            else -> "unknown"
        }
    }

    override fun log(data: BatteryConsumptionIntervalData) {
        Event.PlainEventBuilder(name = "ad_battery_consumption").apply {
            connectionInfoProvider.enrichEvent(this)

            putString(
                "time_1s",
                formatDuration(data.trackingIntervalMillis, timeStep = TimeStep.STEP_1S)
            )
            // Passes the foreground start and the end snapshot's timestamp, so the span ends at
            // the interval's end snapshot rather than when the event is built. Both values are
            // formatted with the 1-second step.
            putString(
                "foreground_length_1s",
                data.let { payload ->
                    formatRemaining(
                        payload.foregroundStartTimestamp,
                        payload.endData.timestamp,
                        TimeStep.STEP_1S
                    )
                }
            )

            putInt("battery_level_start", data.startData.batteryLevel)
            putInt("battery_level_end", data.endData.batteryLevel)

            putFloat("battery_temperature_start", data.startData.batteryTemperature)
            putFloat("battery_temperature_end", data.endData.batteryTemperature)

            // Only the end snapshot's health is reported, and the start health is not sent.
            putString("battery_health", toHealthName(data.endData.batteryHealth))

            // Sends 1 if charging was seen at any point in the interval, because the builder
            // latches the flag once it is true.
            putInt(
                "charger",
                if (data.wasCharged) 1 else 0
            )
        }
            .buildEvent()
            .send(analytics)
    }
}
