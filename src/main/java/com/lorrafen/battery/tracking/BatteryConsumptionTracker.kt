/*
 * Measures battery drain in fixed-length intervals while the app is in the foreground and the
 * observed config enables consumption tracking. The init stream combines config and application
 * state, and calls startTracking or stopTracking only when that condition changes. While tracking,
 * a timer opens each interval with a battery snapshot and closes it with another, and the finished
 * data goes to the ConsumptionLogger. A charging subscription feeds the wasCharged flag into the
 * open interval.
 */
package com.lorrafen.battery.tracking

import com.lorrafen.battery.config.BatteryConfig
import com.lorrafen.battery.config.BatteryConfigDeserializer
import com.lorrafen.battery.consumption.config.BatteryConsumptionConfig
import com.lorrafen.battery.log.AppInfo
import com.lorrafen.battery.status.BatteryStatusProvider
import com.lorrafen.battery.timer.IntervalTimer
import com.lorrafen.battery.timer.Stoppable
import com.lorrafen.clock.TimeProvider
import com.lorrafen.config.ConfigSource
import com.lorrafen.lifecycle.state.ApplicationStateSource
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction

internal class BatteryConsumptionTracker(
    configApi: ConfigSource,
    applicationTracker: ApplicationStateSource,
    private val calendarProvider: TimeProvider,
    private val batteryInfoProvider: BatteryStatusProvider,
    private val logger: ConsumptionLogger,
) {

    private var intervalTimer: Stoppable? = null
    private var foregroundStartTimestamp: Long = 0L
    /**
     * Holds the open interval, or null between intervals, so that each start is paired with
     * exactly one end.
     */
    private var intervalBuilder: BatteryConsumptionIntervalData.Builder? = null
    /**
     * Last charging state seen, used to seed the wasCharged flag of the next interval.
     */
    private var wasCharged: Boolean = false
    private var stateDisposable: Disposable? = null

    /**
     * Latest config. It starts as the default and is the fallback value when the config stream
     * fails.
     */
    private var config = BatteryConsumptionConfig.createDefault()

    /**
     * combineLatest waits for one value from each stream. After an error, the config fallback ends
     * that stream, so the last config stays in effect. Because of distinctUntilChanged, a new
     * config that still enables tracking does not restart the timer or change its interval length.
     */
    init {
        // application state 101 is the foreground state
        Observable.combineLatest(
            configApi.observeConfig(
                BatteryConfig::class.java,
                BatteryConfigDeserializer()
            )
                .map { it.consumptionConfig }
                .onErrorReturn { config },
            applicationTracker.asObservable(true)
                .doOnNext { appState ->
                    if (appState == 101) {
                        // Recorded on every foreground emission, before the combined stream
                        // decides whether to start tracking, so new intervals see the latest
                        // foreground start.
                        foregroundStartTimestamp = calendarProvider.currentTime
                    }
                },
            BiFunction { cfg: BatteryConsumptionConfig, appState: Int -> cfg to appState }
        ).doOnNext { (cfg, _) ->
            config = cfg
        }.map { (cfg, appState) ->
            cfg.isEnabled && appState == 101
        }.distinctUntilChanged().doOnNext { isTrackingEnabled ->
            if (isTrackingEnabled) startTracking() else stopTracking()
        }.subscribe()
    }

    private fun createSnapshot(): BatteryConsumptionData {
        val info = batteryInfoProvider.batteryInfo
        return BatteryConsumptionData(
            timestamp = calendarProvider.currentTime,
            batteryHealth = info.health,
            batteryTemperature = info.temperature,
            batteryLevel = info.level
        )
    }

    /**
     * Clears the open interval before building, so the next start is accepted even if build
     * returns null. Returns null with a warning when no interval was open.
     */
    private fun endInterval(): BatteryConsumptionIntervalData? {
        val intervalData = intervalBuilder
        intervalBuilder = null

        if (intervalData == null) {
            AppInfo.logWarning("[Consumption] onIntervalEnd, interval not started, force end")
            return null
        }

        val endData = createSnapshot()
        return intervalData.setEndData(endData).build()
    }

    /**
     * Ignores a second start while an interval is open, which keeps the first start snapshot.
     */
    private fun startInterval(intervalMillis: Long) {
        if (intervalBuilder != null) {
            AppInfo.logWarning("[Consumption] onIntervalStart, interval already started, skipped")
            return
        }

        intervalBuilder = BatteryConsumptionIntervalData.Builder()
            .start(
                foregroundStartTimestamp = foregroundStartTimestamp,
                trackingIntervalMillis = intervalMillis,
                startData = createSnapshot(),
                wasCharged = wasCharged
            )
    }

    /**
     * Reads the interval length once, and it stays fixed until tracking stops and starts again.
     */
    private fun startTracking() {
        AppInfo.logInfo("[Consumption] Start tracking")

        val trackingIntervalMillis = config.trackingIntervalMillis

        // Each charging value updates both the seed for future intervals and the open interval's
        // latch.
        stateDisposable = batteryInfoProvider.observeCharging().doOnNext { isCharging ->
            wasCharged = isCharging
            intervalBuilder?.setWasCharged(isCharging)
        }.subscribe()

        intervalTimer = IntervalTimer(
            intervalMillis = trackingIntervalMillis,
            onIntervalStart = {
                AppInfo.logInfo("[Consumption] On interval start")
                startInterval(trackingIntervalMillis)
            },
            onIntervalEnd = {
                AppInfo.logInfo("[Consumption] On interval end")

                val trackingInfo = endInterval()
                if (trackingInfo != null) {
                    logger.log(trackingInfo)
                } else {
                    AppInfo.logSevere("[Consumption] Can't send battery consumption, data is missing")
                }
            }
        ).also { timer -> timer.start() }
    }

    /**
     * Drops any open interval without logging it and ends the charging subscription. wasCharged
     * keeps its last value.
     */
    private fun stopTracking() {
        AppInfo.logInfo("[Consumption] Stop tracking")

        intervalTimer?.stop()
        intervalTimer = null

        intervalBuilder = null

        stateDisposable?.dispose()
        stateDisposable = null
    }

}
