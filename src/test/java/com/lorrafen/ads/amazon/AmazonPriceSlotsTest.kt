/*
 * Loads the price table bundled with the app and checks that the header row is skipped and that
 * each other row becomes one slot name mapped to its float price.
 */
package com.lorrafen.ads.amazon

import org.robolectric.RuntimeEnvironment
import com.lorrafen.ads.amazon.price.AmazonPriceSlotLoader
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AmazonPriceSlotsTest {

    @Test
    fun shippedTableSkipsHeaderAndMapsSlotToPrice() {
        val prices = AmazonPriceSlotLoader().loadSlotPrices(RuntimeEnvironment.getApplication())
        assertEquals(mapOf("amzn_p050" to 0.5f, "amzn_p100" to 1.0f, "amzn_p250" to 2.5f, "amzn_p500" to 5.0f), prices)
    }
}
