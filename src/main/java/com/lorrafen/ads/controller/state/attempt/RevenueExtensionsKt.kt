/*
 * Converts ad revenue and bid prices to Double by way of a BigDecimal built from their string
 * form.
 */
package com.lorrafen.ads.controller.state.attempt

import com.lorrafen.ads.analytics.AdImpressionInfo
import com.lorrafen.ads.bid.Bid
import java.math.BigDecimal

private val THOUSAND = BigDecimal(1000)

internal fun AdImpressionInfo.getRevenueMillis(): Double {
    // Scaling the decimal string form by 1000 gives, for example, revenue 0.0015 as 1.5.
    val value = BigDecimal(revenue.toString())
    return value.multiply(THOUSAND).toDouble()
}

internal fun Bid.toDoubleValue(): Double {
    val value = BigDecimal(price.toString())
    return value.toDouble()
}
