/*
 * Reports one accumulated revenue amount to an analytics destination.
 */
package com.lorrafen.ads.analytics.revenue

internal interface RevenueLogger {
    fun logRevenue(revenue: Double)
}
