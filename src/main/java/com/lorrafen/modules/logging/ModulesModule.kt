/*
 * Fans one logging level out from the modules' own tagged logger to the loggers of every imported
 * module, so a single setLevel call switches logging across all of them.
 */
package com.lorrafen.modules.logging

import com.lorrafen.abtest.module.AbTestLogger
import com.lorrafen.analytics.module.EtsTrackerModule
import com.lorrafen.analytics.log.AnalyticsLogger
import com.lorrafen.battery.log.AppInfo
import com.lorrafen.config.module.ConfigLog
import com.lorrafen.consent.log.ConsentLog
import com.lorrafen.identification.module.IdentificationModule
import com.lorrafen.lifecycle.LifecycleModule
import com.lorrafen.logging.TaggedLogger
import com.lorrafen.net.log.WebModule
import com.lorrafen.promo.module.LanviTecModule
import com.lorrafen.rate.log.RateLog
import com.lorrafen.stability.module.StabilityModule
import java.util.logging.Level

/**
 * Entry point to setup modules logging.
 */
internal object ModulesModule : TaggedLogger("Modules", "com.lorrafen.modules") {

    /**
     * Calls the inherited setLevel first, then each module logger in turn; LifecycleModule is
     * reached through its instance property rather than directly. A module left off this list
     * keeps its own level.
     */
    override fun setLevel(level: Level) {
        super.setLevel(level)
        AbTestLogger.setLevel(level)
        AnalyticsLogger.setLevel(level)
        AppInfo.setLevel(level)
        EtsTrackerModule.setLevel(level)
        ConfigLog.setLevel(level)
        ConsentLog.setLevel(level)
        LanviTecModule.setLevel(level)
        IdentificationModule.setLevel(level)
        LifecycleModule.instance.setLevel(level)
        RateLog.setLevel(level)
        WebModule.setLevel(level)
        StabilityModule.setLevel(level)
    }
}
