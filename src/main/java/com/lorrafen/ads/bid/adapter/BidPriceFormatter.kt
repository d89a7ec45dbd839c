/*
 * Rewrites one entry of a comma-separated "key:value" bid payload by rounding its price up to a
 * floor bucket, with the buckets chosen by ad type and network. parseBid splits the payload into a
 * map, applyPriceFloor replaces the value under the price-floor key, and encodeBid joins the map
 * back together. US symbols keep the decimal separator a dot.
 */
package com.lorrafen.ads.bid.adapter

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdType
import com.lorrafen.ads.bid.log.BidManagerLog
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Helper tool for formatting bid prices to fit price floor net features.
 */
object BidPriceFormatter {

    private val decimalSymbols = DecimalFormatSymbols(Locale.US)

    /**
     * Applies price floor for bid payload.
     *
     * @param bid original payload.
     * @param adType adType
     * @param pfKey price floor key for this ad type.
     * @param adNetwork ad network.
     * @return payload with applied price floor.
     */
    @Suppress("MagicNumber", "ReturnCount")
    fun applyPriceFloor(bid: String, adType: AdType, pfKey: String, adNetwork: AdNetwork): String {
        // Returns early when the key is absent, so the payload is never parsed in that case.
        if (!bid.contains(pfKey)) return bid

        val bidMap = parseBid(bid)
        val price = bidMap[pfKey]?.toFloat() ?: 0f
        // A missing or zero price leaves the payload unchanged.
        if (price == 0f) return bid

        val flooredPrice = if (adType == AdType.BANNER) {
            if (adNetwork == AdNetwork.BIDMACHINE) {
                when {
                    // Example: 0.93 / 0.05 = 18.6, which rounds to 19, giving 0.95, printed as
                    // "0.95".
                    price < 1.5f -> formatFloor(price, 0.05f, "#.##")
                    price < 10.0f -> formatFloor(price, 0.1f, "#.#")
                    else -> "10+"
                }
            } else {
                when {
                    price == 0f -> "0.00"
                    price < 0.1f -> "0.01"
                    // Truncates to one decimal and prints two: 3.47 becomes 3.4, printed as
                    // "3.40".
                    price < 10.0f -> DecimalFormat("0.00", decimalSymbols)
                        .format(price.toString().toBigDecimal().setScale(1, RoundingMode.DOWN))
                    else -> "10.00" // (price >= 10f) case
                }
            }
        } else {
            when {
                // Example: 12.3 gives 13, and an exact 12.0 also gives 13, because formatFloor
                // always moves past the price.
                price < 30f -> formatFloor(price, 1.0f, "#")
                price < 40f -> formatFloor(price, 2.0f, "#")
                price < 100f -> formatFloor(price, 10.0f, "#")
                else -> "100+"
            }
        }

        bidMap[pfKey] = flooredPrice
        return encodeBid(bidMap)
    }

    @Suppress("MagicNumber")
    private fun formatFloor(value: Float, step: Float, pattern: String): String {
        val ratio = value / step
        val integerRatio = ratio.roundToInt()
        // A ratio at or above its rounded value, or within 0.00001 of it, takes the next integer,
        // so the floor lands above the price: 18.6 becomes 19 and 18.0 becomes 19.
        val nearFromAbove = ratio >= integerRatio || abs(ratio - integerRatio) <= 0.00001
        val priceFloor = step * (if (nearFromAbove) integerRatio + 1 else integerRatio) // rounded up
        val format = DecimalFormat(pattern, decimalSymbols)
        // Decimal patterns keep at least one fraction digit: 0.97 / 0.05 = 19.4 gives 20 × 0.05,
        // printed as "1.0" rather than "1".
        when (pattern) {
            "#" -> { } // no decimal symbols
            "#.#",
            "#.##" -> format.minimumFractionDigits = 1
            else -> {
                BidManagerLog.logSevere("Unknown number format $pattern")
                format.minimumFractionDigits = 1
            }
        }
        return format.format(priceFloor)
    }

    private fun parseBid(bid: String): MutableMap<String, String> {
        val bidMap = mutableMapOf<String, String>()

        bid.split(',').forEach { item ->
            val index = item.indexOf(':')
            // Splits at the first colon, so a value may contain colons. An item with no colon
            // gives index -1 and substring throws. A repeated key keeps its last value.
            bidMap[item.substring(0, index)] = item.substring(index + 1)
        }
        return bidMap
    }

    private fun encodeBid(bidMap: Map<String, String>): String {
        // mutableMapOf keeps insertion order, so the rebuilt payload keeps the original key order.
        val sb = StringBuilder()
        bidMap.forEach {
            if (sb.isNotEmpty()) {
                sb.append(',')
            }

            sb.append(it.key)
                .append(':')
                .append(it.value)
        }

        return sb.toString()
    }

}
