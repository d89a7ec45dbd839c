/*
 * Persisted storage for the last send time and the unsent revenue sum.
 */
package com.lorrafen.ads.analytics.revenue

import com.f2prateek.rx.preferences2.Preference

internal interface RevenueSettings {

    val sentTime: Preference<Long>

    val revenue: Preference<Double>
}
