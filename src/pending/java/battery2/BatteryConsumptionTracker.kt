/*
 * Measures battery use over fixed timed intervals while the app is in the foreground and tracking
 * is enabled. init pairs each config with the app state and uses the pair to start or stop
 * tracking. While tracking, an IntervalTimer's start and end callbacks take battery snapshots into
 * a builder, a charging subscription keeps isCharging current, and each finished interval goes to
 * the ConsumptionListener.
 */
package battery2

import app.state.ForegroundTracker
import battery.BatteryConfig
import app.battery2.BatteryRepository
import batterylog.BatteryLog
import clock.Clock
import com.lorrafen.battery.config.BatteryConfigDeserializer
import config.ConfigSource
import battery.config.BatteryConsumptionConfig
import nl.r_2
import ql.b_2
import timer.IntervalTimer
import timer.Stoppable

internal class BatteryConsumptionTracker(
        configApi: ConfigSource, applicationTracker: ForegroundTracker,
        private val calendarProvider: Clock,
        private val batteryInfoProvider: BatteryRepository,
        private val logger: ConsumptionListener
) {

    /**
     * startTracking reads trackingIntervalMillis only once, so a new interval length applies only
     * when tracking next starts.
     */
    private var config: BatteryConsumptionConfig = BatteryConsumptionConfig.createDefault()

    private var sessionStartTime: Long = 0
    private var currentInterval: BatteryConsumptionIntervalData.Builder? = null
    private var isCharging: Boolean = false

    private var activeInterval: Stoppable? = null
    private var subscription: b_2? = null

    init {
        r_2.h(
                configApi.getConfig(BatteryConfig::class.java, BatteryConfigDeserializer()).b0 {
                    it.consumptionConfig
                }.k0 {
                    config
                },
                applicationTracker.asObservable(true).C { appState: Int? ->
                    // 101: the application has come to the foreground
                    if (appState == 101) {
                        // Every interval built during this foreground session copies this value as
                        // its foreground start.
                        sessionStartTime = calendarProvider.now()
                    }
                }
        ) { t1: BatteryConsumptionConfig, t2: Int? ->
            t1 to t2
        }
                .C { (t1) ->
                    config = t1
                }
                .b0 { (t1, t2) ->
                    t1.isEnabled && t2 == 101
                }
                .w()
                .C { shouldTrack ->
                    if (shouldTrack) {
                        // Reached only for an enabled config with app state 101; any other pair
                        // stops tracking, and the open interval is dropped without being reported.
                        startTracking()
                    } else {
                        stopTracking()
                    }
                }
                .v0()
    }

    private fun getCurrentSnapshot(): BatteryConsumptionData {
        // The second battery info component is ignored; the timestamp comes from the clock.
        val (level, _, temperature, health) = batteryInfoProvider.getBatteryInfo()
        return BatteryConsumptionData(calendarProvider.now(), level, temperature, health)
    }

    private fun onIntervalEnd(): BatteryConsumptionIntervalData? {
        val interval = currentInterval
        // Cleared before building, so a second end call without a new start logs and returns null
        // instead of reusing the same start reading.
        currentInterval = null
        return if (interval == null) {
            BatteryLog.info("[Consumption] onIntervalEnd, interval not started, force end")
            null
        } else {
            interval.setEndData(getCurrentSnapshot()).build()
        }
    }

    private fun onIntervalStart(trackingInterval: Long) {
        // An interval that is already open is kept, so a repeated start does not reset its start
        // reading.
        if (currentInterval != null) {
            BatteryLog.info("[Consumption] onIntervalStart, interval already started, skipped")
        } else {
            // Captures sessionStartTime and the current isCharging at this moment; later charging
            // changes arrive through updateCharged.
            currentInterval = BatteryConsumptionIntervalData.Builder().setStartData(sessionStartTime, trackingInterval, getCurrentSnapshot(), isCharging)
        }
    }

    private fun startTracking() {
        BatteryLog.debug("[Consumption] Start tracking")

        val trackingInterval = config.trackingIntervalMillis
        subscription = batteryInfoProvider.observeCharging().C { isCharging ->
            this.isCharging = isCharging
            currentInterval?.updateCharged(isCharging)
        }.v0()

        activeInterval = IntervalTimer(trackingInterval, onStart = {
            BatteryLog.debug("[Consumption] On interval start")
            onIntervalStart(trackingInterval)
        }, onEnd = {
            BatteryLog.debug("[Consumption] On interval end")
            val data = onIntervalEnd()
            if (data != null) {
                logger.onInterval(data)
            } else {
                BatteryLog.error("[Consumption] Can't send battery consumption, data is missing")
            }
        }).apply {
            start()
        }
    }

    private fun stopTracking() {
        BatteryLog.debug("[Consumption] Stop tracking")

        activeInterval?.stop()
        activeInterval = null
        // Dropping the builder discards the interval in progress, and nothing is sent for it.
        currentInterval = null

        subscription?.dispose()
        subscription = null
    }
}
