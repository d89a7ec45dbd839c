/*
 * Builds the stability service from a context, hooks a Crashlytics sink into the analytics event
 * registry and keeps that sink's settings in step with the stability config stream. Disk and RAM
 * figures are read fresh on every property access rather than cached.
 */
package com.lorrafen.stability.core

import android.content.Context
import android.os.Environment
import com.lorrafen.analytics.EventRegistry
import com.lorrafen.clock.RequiredLazy
import com.lorrafen.config.ConfigManager
import com.lorrafen.stability.config.StabilityConfig
import com.lorrafen.stability.config.StabilityConfigDeserializer
import com.lorrafen.stability.crashlytics.CrashlyticsAnalyticsSink
import com.lorrafen.stability.resources.DiskInfo
import com.lorrafen.stability.resources.DiskInfoReader
import com.lorrafen.stability.resources.RamInfo
import com.lorrafen.stability.resources.RamInfoReader

class StabilityService private constructor(
    private val context: Context
) : DiskInfoProvider {

    /**
     * The constructor is private, so instances come only through this companion.
     */
    companion object : RequiredLazy<StabilityService, Context>(::StabilityService) {
        fun create(): StabilityService = get()
    }

    private val crashlyticsSink = CrashlyticsAnalyticsSink()

    init {
        EventRegistry.getInstance().subscribe(crashlyticsSink)

        // Each emitted StabilityConfig is pushed to the sink, so later config updates change its
        // behaviour without recreating the service.
        ConfigManager.getInstance()
            .observeConfig(StabilityConfig::class.java, StabilityConfigDeserializer())
            .doOnNext { applyConfig(it) }
            .subscribe()
    }

    private fun applyConfig(config: StabilityConfig) {
        crashlyticsSink.setConfig(config.crashlyticsConfig)
    }

    override val diskInfo: DiskInfo
        get() = DiskInfoReader.read(Environment.getDataDirectory())

    val memoryInfo: RamInfo
        get() = RamInfoReader.read(context)
}
