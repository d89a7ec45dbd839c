/*
 * Process-wide holder that builds one BatteryConsumptionTracker from a Context and keeps a
 * reference to it. The tracker is wired to config, app visibility, system time, battery status and
 * an analytics logger that also receives connectivity events. Apart from creating and storing the
 * tracker, the manager does nothing.
 */
package com.lorrafen.battery

import android.content.Context
import androidx.annotation.Keep
import com.lorrafen.activity.ActivityTracker
import com.lorrafen.analytics.EventRegistry
import com.lorrafen.battery.status.BatteryStatusMonitor
import com.lorrafen.battery.tracking.AnalyticsConsumptionLogger
import com.lorrafen.battery.tracking.BatteryConsumptionTracker
import com.lorrafen.clock.SystemTimeProvider
import com.lorrafen.config.ConfigManager
import com.lorrafen.net.ConnectivityMonitor
import com.lorrafen.r.t.metadata.ConnectionEventProvider
import common.SingletonHolder

internal class BatteryManager private constructor(context: Context) {

    /**
     * The constructor is private, so instances come only through the FACTORY companion, which is
     * given the constructor reference.
     */
    companion object FACTORY : SingletonHolder<BatteryManager, Context>(::BatteryManager)

    @Suppress("unused")
    @Keep
    private val tracker: BatteryConsumptionTracker = BatteryConsumptionTracker(
        configApi = ConfigManager.getInstance(),
        applicationTracker = ActivityTracker.visibilityTracker,
        calendarProvider = SystemTimeProvider(),
        batteryInfoProvider = BatteryStatusMonitor(context),
        logger = AnalyticsConsumptionLogger(
            EventRegistry.getInstance(),
            ConnectionEventProvider(
                ConnectivityMonitor.getInstance(context)
            )
        )
    )
}
