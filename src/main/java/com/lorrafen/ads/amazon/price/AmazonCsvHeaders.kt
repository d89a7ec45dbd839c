/*
 * Column names, in order, for the slot price CSV: price first, then slot.
 */
package com.lorrafen.ads.amazon.price

internal enum class AmazonCsvHeaders {
    PRICE,
    SLOT
}
