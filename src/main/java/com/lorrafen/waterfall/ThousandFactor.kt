/*
 * Shared BigDecimal 1000, used to scale per-impression revenue into cpm.
 */
package com.lorrafen.waterfall

import java.math.BigDecimal

object ThousandFactor {
    val thousand = BigDecimal(1000)
}
