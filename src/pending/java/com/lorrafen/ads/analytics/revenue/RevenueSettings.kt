package com.lorrafen.ads.analytics.revenue

import e.e.a.a.f_2

/**
 * Holds the last send time and the running revenue total used by RevenueSender.
 */
internal interface RevenueSettings {

    val sentTime: f_2<Long>

    val revenue: f_2<Double>
}
