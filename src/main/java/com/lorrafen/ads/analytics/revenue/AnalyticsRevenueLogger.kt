/*
 * Sends an accumulated revenue sum to analytics as an "ads_value" revenue event in USD.
 */
package com.lorrafen.ads.analytics.revenue

import com.lorrafen.analytics.EventConsumer
import com.lorrafen.analytics.event.RevenueEvent

internal class AnalyticsRevenueLogger(private val analytics: EventConsumer) : RevenueLogger {

    override fun logRevenue(revenue: Double) {
        RevenueEvent
            .RevenueEventBuilder("ads_value")
            .apply {
                setRevenue(revenue, "USD")
            }
            .buildRevenueEvent()
            .send(analytics)
    }
}
