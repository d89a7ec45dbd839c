package com.lorrafen.ads.amazon.price

import android.content.Context
import com.lorrafen.analytics.log.AnalyticsLogger
import java.io.InputStreamReader
import k.a.a.a.b_2
import k.a.a.a.d_2

/**
 * Loads slot prices from the Amazon config
 */
internal class AmazonPriceSlotLoader {

    /**
     * Loads slot prices from the provided csv config file.
     */
    fun loadSlotPrices(context: Context, configFilename: String = "sdk/amazon_price_slots.csv"): Map<String, Float> {
        // AssetManager.open throws IOException when the asset is absent, so a missing file fails
        // the whole load.
        val configItems = context.assets.open(configFilename)
        val reader = InputStreamReader(configItems)

        val items: Iterable<d_2> = b_2.b
            .H(',')
            .K()
            .L(AmazonCsvHeaders::class.java)
            .C(reader)

        val pricesMap = mutableMapOf<String, Float>()
        // A later record with the same slot overwrites an earlier one.
        for (item in items) {
            val slotUuid = item.g(AmazonCsvHeaders.SLOT)
            val price = item.g(AmazonCsvHeaders.PRICE).toFloatOrNull()

            // A record whose price is missing or not a number is logged and skipped.
            if (price == null) {
                AnalyticsLogger.warning("Invalid csv record: $item")
                continue
            }

            // A record with a valid price but no slot is dropped without a log.
            if (!slotUuid.isNullOrEmpty()) {
                pricesMap[slotUuid] = price
            }
        }
        return pricesMap
    }
}
