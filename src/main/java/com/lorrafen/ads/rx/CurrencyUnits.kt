/*
 * Scales a Double by 1000 through BigDecimal of its string form, so 1.5.scaleUp() gives exactly
 * 1500.0.
 */
package com.lorrafen.ads.rx

import java.math.BigDecimal

internal fun Double.scaleDown(): Double =
    BigDecimal(this.toString()).divide(THOUSAND).toDouble()

internal fun Double.scaleUp(): Double =
    BigDecimal(this.toString()).multiply(THOUSAND).toDouble()

private val THOUSAND = BigDecimal("1000")
