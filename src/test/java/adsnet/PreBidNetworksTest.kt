/*
 * Requests an Amazon interstitial bid and a PubNative banner bid and checks the price and payload
 * of each. IO work runs on the calling thread through the trampoline handler, which is reset after
 * each test. The main looper is advanced 200 ms after each wrapper is created and after each bid
 * request.
 */
package adsnet

import android.os.Looper
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.amazon.AmazonController
import com.lorrafen.ads.amazon.config.AmazonConfigImpl
import com.lorrafen.ads.amazon.interstitial.AmazonInterstitialProvider
import com.lorrafen.ads.amazon.interstitial.AmazonInterstitialSource
import com.lorrafen.ads.amazon.prebid.config.AmazonPreBidConfigImpl
import com.lorrafen.ads.bid.adapter.BidRequestResult
import com.lorrafen.ads.pubnative.PubNativeInitializer
import com.lorrafen.ads.pubnative.banner.PubNativeBannerAdapter
import com.lorrafen.ads.pubnative.banner.PubNativeBannerProvider
import com.lorrafen.ads.pubnative.config.PubNativeConfigImpl
import com.lorrafen.ads.pubnative.prebid.PubNativePreBidConfigImpl
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Pre-bid networks: a bid through each SDK stand-in, priced by the network's own rules. */
@RunWith(RobolectricTestRunner::class)
class PreBidNetworksTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * subscribeOn(io) work then runs synchronously during test().
     */
    @Before
    fun sameThread() = RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }

    @After
    fun reset() = RxJavaPlugins.reset()

    private fun runLooper() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

    @Test
    fun amazonInterstitialBidIsPricedFromTheSlotTableWithTheConfigPriceWinning() {
        val slot = AmazonPreBidConfigImpl(true, "amzn_p250")
        // The config maps slot "amzn_p250" to 3, and that is the price the bid must carry.
        val amazon = AmazonController(AmazonConfigImpl(true, "app-key", mapOf("amzn_p250" to 3f), slot, slot, slot), app)
        runLooper()

        val bid = AmazonInterstitialProvider(AmazonInterstitialSource(app, amazon)).requestBid().test()
        runLooper()

        val result = bid.values().single() as BidRequestResult.Success
        assertEquals(AdNetwork.AMAZON, result.bid.network)
        assertEquals(3f, result.bid.price)
        // The Amazon payload holds a single key pair and does not carry the price.
        assertEquals("amzn_b:stub", result.bid.payload)
    }

    @Test
    fun pubNativeBannerBidStartsHyBidFromTheManifestAndFloorsThePrice() {
        val config = PubNativeConfigImpl(PubNativePreBidConfigImpl(true, "zone-1"))
        // The initializer gets the config and the app, and the looper run that follows lets it
        // start before the bid.
        val adapter = PubNativeBannerAdapter(PubNativeBannerProvider(app, PubNativeInitializer(config, app)))
        runLooper()

        val bid = adapter.requestBid().test()
        runLooper()

        val result = bid.values().single() as BidRequestResult.Success
        assertEquals(1.5f, result.bid.price)
        // The 1.5 price is written with two decimals in the payload.
        assertEquals("pn_pf:1.50", result.bid.payload)
    }
}
