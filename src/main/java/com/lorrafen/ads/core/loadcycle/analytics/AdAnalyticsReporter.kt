/*
 * Implements the analytics reporter, copying the event consumer, common properties and clock from
 * its dependencies into fields.
 */
package com.lorrafen.ads.core.loadcycle.analytics

import com.lorrafen.ads.core.loadcycle.analytics.deps.AnalyticsDependencies

internal class AdAnalyticsReporter(di: AnalyticsDependencies) : AnalyticsReporter {

    private val analytics = di.analytics
    private val commonInfo = di.commonInfo
    private val calendar = di.calendar
}
