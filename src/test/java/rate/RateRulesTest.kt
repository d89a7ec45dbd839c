/*
 * Tests the rate rules on a RateConfigImpl parsed through RateConfigAdapter and on
 * RateSharedPreferencesStorage. The first test walks session counts 1 to 20, records where
 * shouldShowRate is true, and counts each offer as a view. The second test expects false for a
 * disabled config, a missing block, a zero interval and an already rated app.
 */
package rate

import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import com.lorrafen.rate.config.RateConfig
import com.lorrafen.rate.config.RateConfigAdapter
import com.lorrafen.rate.config.RateConfigImpl
import com.lorrafen.rate.storage.RateSharedPreferencesStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RateRulesTest {

    private fun config(json: String): RateConfig = GsonBuilder()
        .registerTypeAdapter(RateConfigImpl::class.java, RateConfigAdapter()).create()
        .fromJson(JsonParser.parseString(json), RateConfigImpl::class.java)

    @Test
    fun offersRatingAtStartThenEveryIntervalUntilTheLimit() {
        // With start 3, interval 5 and limit 2, offers fall at 3 and 3 + 5 = 8. After two views
        // the limit is reached, so 13 and 18 are not offered and rateDisabled is set.
        val config = config("""{"ads1":{"rate":{"enabled":1,"start":3,"interval":5,"limit":2}}}""")
        val storage = RateSharedPreferencesStorage(RuntimeEnvironment.getApplication())
        val offeredAt = (1..20).filter { count ->
            storage.rateCount = count
            // viewCount grows only on an offer, as a shown dialog would make it.
            storage.shouldShowRate(config).also { if (it) storage.viewCount = storage.viewCount + 1 }
        }
        assertEquals(listOf(3, 8), offeredAt)
        assertTrue(storage.rateDisabled)
    }

    @Test
    fun neverOffersWhenRatedOrDisabledOrMisconfigured() {
        assertFalse(config("""{"rate":{"enabled":0}}""").isEnabled)
        assertFalse(config("""{"other":{}}""").isEnabled)
        val storage = RateSharedPreferencesStorage(RuntimeEnvironment.getApplication())
        storage.rateCount = 1
        // An interval of 0 gives no offer, even at the start count.
        assertFalse(storage.shouldShowRate(config("""{"rate":{"enabled":1,"start":1,"interval":0}}""")))
        storage.setRated(true)
        assertFalse(storage.shouldShowRate(config("""{"rate":{"enabled":1,"start":1,"interval":1}}""")))
    }
}
