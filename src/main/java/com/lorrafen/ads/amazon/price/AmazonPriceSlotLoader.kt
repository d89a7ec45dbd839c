/*
 * Reads a CSV asset of slot prices into a map from slot UUID to price. Rows whose price is not a
 * number, or whose slot is empty, are skipped.
 */
package com.lorrafen.ads.amazon.price

import android.content.Context
import com.lorrafen.analytics.log.AnalyticsLogger
import java.io.InputStreamReader
import org.apache.commons.csv.CSVFormat
import org.apache.commons.csv.CSVRecord

/**
 * Loads slot prices from the Amazon config
 */
internal class AmazonPriceSlotLoader {

    /**
     * Loads slot prices from the provided csv config file.
     */
    fun loadSlotPrices(context: Context, configFilename: String = "sdk/amazon_price_slots.csv"): Map<String, Float> {
        val configItems = context.assets.open(configFilename)
        val reader = InputStreamReader(configItems)

        // Columns are named PRICE then SLOT by position, and the file's first line is skipped as a
        // header; all records are read before the reader closes.
        val items: Iterable<CSVRecord> = reader.use { CSVFormat.DEFAULT
            .withDelimiter(',')
            .withFirstRecordAsHeader()
            .withHeader(AmazonCsvHeaders::class.java)
            .parse(reader).records }

        val pricesMap = mutableMapOf<String, Float>()
        for (item in items) {
            val slotUuid = item.get(AmazonCsvHeaders.SLOT)
            val price = item.get(AmazonCsvHeaders.PRICE).toFloatOrNull()

            if (price == null) {
                AnalyticsLogger.warning("Invalid csv record: $item")
                continue
            }

            // A later row with the same slot overwrites an earlier one.
            if (!slotUuid.isNullOrEmpty()) {
                pricesMap[slotUuid] = price
            }
        }
        return pricesMap
    }
}
