/*
 * Requests banner bids from the Facebook and Smaato adapters under Robolectric and checks the
 * network, price and keyword payload each returns. For each test, IO scheduler work goes to the
 * trampoline so Rx chains run on the calling thread. The handler is reset afterwards. The main
 * looper is advanced by 200 ms wherever an SDK callback has to be delivered.
 */
package adsnet

import android.os.Looper
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.bid.adapter.BidRequestResult
import com.lorrafen.ads.dalvavel.smaato.config.SmaatoDalvaVelConfigImpl
import com.lorrafen.ads.auction.AdNetworkAuctionConfigImpl
import com.lorrafen.ads.facebook.FacebookWrapperImpl
import com.lorrafen.ads.facebook.banner.FacebookBannerAdapter
import com.lorrafen.ads.facebook.banner.FacebookBannerProvider
import com.lorrafen.ads.facebook.config.FacebookConfigImpl
import com.lorrafen.ads.facebook.prebid.PreBidConfigImpl
import com.lorrafen.ads.prebid.smaato.banner.SmaatoBannerBidder
import com.lorrafen.ads.prebid.smaato.banner.SmaatoBannerPreBidProvider
import com.lorrafen.ads.prebid.smaato.config.SmaatoPreBidConfigImpl
import com.lorrafen.ads.smaato.SmaatoWrapperImpl
import com.lorrafen.ads.smaato.config.SmaatoConfigImpl
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.time.Duration
import java.util.TreeMap
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Banner pre-bids of Facebook and Smaato through their SDK stand-ins, priced by each network's rule. */
@RunWith(RobolectricTestRunner::class)
class BannerBiddersTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * With IO mapped to the trampoline, subscribeOn(io) work runs synchronously inside test().
     */
    @Before
    fun sameThread() = RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }

    @After
    fun reset() = RxJavaPlugins.reset()

    /**
     * idleFor runs every main-looper task due within the next 200 ms.
     */
    private fun runLooper() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

    @Test
    fun facebookBidIsPricedFromCentsAndCarriesThePlacementAndPayload() {
        val placement = PreBidConfigImpl(true, "fb-banner")
        val facebook = FacebookWrapperImpl(FacebookConfigImpl(true, "fb-app", placement, placement, placement), app)
        // The looper runs once after the wrapper is created, before any bid is requested.
        runLooper()

        // test() subscribes at once, and the value is read only after the looper has delivered the
        // callback.
        val bid = FacebookBannerAdapter(FacebookBannerProvider(app, facebook)).requestBid().test()
        runLooper()

        val result = bid.values().single() as BidRequestResult.Success
        assertEquals(AdNetwork.FACEBOOK, result.bid.network)
        assertEquals(1.5f, result.bid.price)
        // The price 1.5 appears in the payload as 1.50, followed by the placement id from the
        // config and an encoded markup. The payload is also the failure message.
        assertTrue(result.bid.payload, result.bid.payload.startsWith("fb_pf:1.50,placement_id:fb-banner,adm:%7B"))
    }

    @Test
    fun smaatoBidKeywordCarriesTheMetadata() {
        val preBid = SmaatoPreBidConfigImpl(true, "space-1")
        // Post-bid is disabled with an empty unit map, and pre-bid is enabled for "space-1".
        val postBid = SmaatoDalvaVelConfigImpl(false, TreeMap(), AdNetworkAuctionConfigImpl(0.1, 1))
        val smaato = SmaatoWrapperImpl(SmaatoConfigImpl(postBid, preBid), app)

        val bid = SmaatoBannerBidder(SmaatoBannerPreBidProvider(app, smaato)).requestBid().test()
        runLooper()

        val result = bid.values().single() as BidRequestResult.Success
        assertEquals(1.5f, result.bid.price)
        // Unlike Facebook, the price is written unpadded as 1.5, and the ad space comes from the
        // pre-bid config.
        assertEquals("smaato_cpm:1.5,adspace:space-1", result.bid.payload)
    }
}
