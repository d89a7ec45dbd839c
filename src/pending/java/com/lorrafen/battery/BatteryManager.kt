package com.lorrafen.battery

import app.analytics2.AnalyticsManager
import android.content.Context
import androidx.annotation.Keep
import battery2.BatteryConsumptionTracker
import battery2.ConsumptionReporter
import common.BatteryEventSource
import common.SingletonHolder
import config.ConfigRepository
import app.analytics.device.ConnectionTypeTracker
import hub.BatteryAnalyticsHub
import network.NetworkManager
import app.battery2.BatteryRepositoryImpl

internal class BatteryManager private constructor(context: Context) {

    companion object : SingletonHolder<BatteryManager, Context>(::BatteryManager) {

        fun create(arg: Context): BatteryManager {
            return super.getInstance(arg)
        }
    }

    /**
     * Never read. It keeps the tracker reachable for as long as this manager, and Keep stops
     * shrinking from removing the unread field.
     */
    @Suppress("unused")
    @Keep
    private val tracker: BatteryConsumptionTracker = BatteryConsumptionTracker(
        broadcasts = BatteryEventSource(),
        foregrounds = BatteryAnalyticsHub.instance.get(),
        config = ConfigRepository.factory.get(),
        reporter = ConsumptionReporter(
            AnalyticsManager.getInstance(),
            ConnectionTypeTracker(
                NetworkManager.instance.getInstance(context)
            )
        ),
        batteryRepository = BatteryRepositoryImpl(context)
    )
}
