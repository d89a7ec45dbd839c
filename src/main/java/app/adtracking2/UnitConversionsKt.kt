package app.adtracking2

import java.math.BigDecimal

private val thousand = BigDecimal("1000")

/**
 * Converts milliseconds to seconds
 */
internal fun Double.toSeconds(): Double {
    // Works on the decimal string, so 1234.0 gives 1.234; NaN or infinity throws.
    return BigDecimal(this.toString()).divide(thousand).toDouble()
}

/**
 * Converts seconds to milliseconds
 */
internal fun Double.toMillis(): Double {
    return BigDecimal(this.toString()).multiply(thousand).toDouble()
}
