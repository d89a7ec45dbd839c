/*
 * Merges the counter, waterfall, spent-time, revenue, event-filter, safety, level-attempt,
 * progress and readiness contracts into one interface, so that a single class, the
 * shared-preferences storage, can back all of them.
 */
package com.lorrafen.ads.settings

import com.lorrafen.ads.analytics.filter.EventFilter
import com.lorrafen.ads.analytics.playtime.SpentTimeStorage
import com.lorrafen.ads.analytics.revenue.RevenueSettings
import com.lorrafen.ads.analytics.waterfall.WaterfallSettings
import com.lorrafen.ads.controller.interstitial.ReadinessSource
import com.lorrafen.ads.core.levelattempt.LevelAttemptSettings
import com.lorrafen.ads.safety.state.SafetyState
import level.progress.ProgressSettings

internal interface SettingsStorage :
    ImpressionCounters,
    app.valderia.AdCounters,
    app.refresh.BannerCounters,
    WaterfallSettings,
    SpentTimeStorage,
    RevenueSettings,
    EventFilter,
    SafetyState,
    LevelAttemptSettings,
    ProgressSettings,
    ReadinessSource
