/*
 * Tests BidManager2 for interstitials with fake bid adapters. Their bids arrive after a delay on
 * RxJava's computation scheduler, which bidManager() redirects, along with the io scheduler, to
 * one TestScheduler. Every attempt is reported through AnalyticsBidAttemptReporter into events, so
 * the tests can count attempts and read their issue field. PreBidConfigImpl carries per-network
 * minimum prices, and 1000 ms is where the second test reaches the timeout. The scheduler hooks
 * are reset after each test.
 */
package adsctl

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.RandomImpressionId
import com.lorrafen.ads.bid.Bid
import com.lorrafen.ads.bid.BidManager2
import com.lorrafen.ads.bid.BidManagerResult
import com.lorrafen.ads.bid.BidProvider
import com.lorrafen.ads.bid.adapter.AbstractBidAdapter
import com.lorrafen.ads.bid.adapter.AdapterConfig
import com.lorrafen.ads.bid.controller.AdTypeControllerDependencies
import com.lorrafen.ads.bid.controller.DefaultControllerDependencies
import com.lorrafen.ads.prebid.attempt.AnalyticsBidAttemptReporter
import com.lorrafen.ads.prebid.config.PreBidConfigImpl
import com.lorrafen.analytics.EventConsumer
import com.lorrafen.analytics.event.Event
import com.lorrafen.clock.TimeProvider
import com.lorrafen.lifecycle.session.SessionManager
import com.lorrafen.lifecycle.session.SessionView
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.TimeUnit

/** Pre-bid: the auction keeps the highest bid, drops bids under the network's floor, and times out. */
@RunWith(RobolectricTestRunner::class)
class PreBidAuctionTest {

    private val time = TestScheduler()
    /**
     * Whole events are kept, not just names, so the issue field can be read.
     */
    private val events = mutableListOf<Event>()

    /**
     * delay defaults to 100 ms, below the 150 ms the tests advance.
     */
    private class NetworkBidder(network: AdNetwork, private val price: Float, private val delay: Long = 100) : AbstractBidAdapter<Float>(AdType.INTERSTITIAL) {
        override val config = object : AdapterConfig {
            override val adNetwork = network
            override val adGroupName = "$network group"
            override val adUnitName = "$network unit"
            override val isInitialized = true
            override val isEnabled = true
        }
        // Single.timer without an explicit scheduler uses the computation scheduler, which the
        // hook in bidManager() replaces with time.
        override fun loadBidInternal(): Single<Float> = Single.timer(delay, TimeUnit.MILLISECONDS).map { price }
        // The bid price is exactly the bidder's fixed price.
        override fun mapResult(result: Float) = Bid(adNetwork, id, result, "pf:$result")
    }

    /**
     * The hooks are installed before the manager and bidders exist, so any timer they create uses
     * virtual time.
     */
    private fun bidManager(minPrices: Map<AdNetwork, Float>, vararg bidders: NetworkBidder): BidManager2 {
        RxJavaPlugins.setIoSchedulerHandler { time }
        RxJavaPlugins.setComputationSchedulerHandler { time }
        // The session is always active; reading session throws, so the test passes only if the bid
        // path never reads it.
        val session = object : SessionManager {
            override val session: SessionView get() = throw UnsupportedOperationException()
            override val sessionChanges = Observable.never<SessionView>()
            override val activeChanges = Observable.never<Boolean>()
            override val isActive = true
        }
        // The clock follows virtual time, so timestamps agree with the scheduler.
        val clock = object : TimeProvider { override val currentTime get() = time.now(TimeUnit.MILLISECONDS) }
        val di = DefaultControllerDependencies(RuntimeEnvironment.getApplication(),
            AnalyticsBidAttemptReporter(object : EventConsumer { override fun consume(event: Event) { events += event } }),
            object : BidProvider { override fun getBids() = bidders.toList() }, clock, session)
        // minPrices gives each network's floor for dropping bids.
        val config = PreBidConfigImpl(true, 0.5f, minPrices, true, 1000)
        return BidManager2(AdTypeControllerDependencies(config, AdType.INTERSTITIAL, di))
    }

    @After
    fun reset() = RxJavaPlugins.reset()

    @Test
    fun firstAttemptWaitsForAllBiddersAndTakesTheHighestBid() {
        val manager = bidManager(emptyMap(), NetworkBidder(AdNetwork.AMAZON, 1.2f),
            NetworkBidder(AdNetwork.BIDMACHINE, 2.5f), NetworkBidder(AdNetwork.FACEBOOK, 0.9f))
        val result = manager.requestBid(RandomImpressionId()).test()
        // By 150 ms all three 100 ms bids are in, and 2.5 is the highest.
        time.advanceTimeBy(150, TimeUnit.MILLISECONDS)

        val bid = (result.values().single() as BidManagerResult.Success).bid
        assertEquals(AdNetwork.BIDMACHINE, bid.network)
        assertEquals(2.5f, bid.price)
        // One attempt event for each bidder.
        assertEquals(3, events.count { it.name == "ad_attempt_prebid_v1" })
    }

    @Test
    fun bidsUnderTheNetworkFloorAreDroppedAndTheAttemptTimesOut() {
        // The only bid, 1.2, is below its network's floor of 2, so no bid survives.
        val manager = bidManager(mapOf(AdNetwork.AMAZON to 2f), NetworkBidder(AdNetwork.AMAZON, 1.2f))
        val result = manager.requestBid(RandomImpressionId()).test()
        time.advanceTimeBy(150, TimeUnit.MILLISECONDS)

        assertEquals(BidManagerResult.Fail("Empty."), result.values().single())
        // The dropped bid is reported with the min_price_limit issue.
        assertEquals("min_price_limit", events.single().data.getString("issue"))

        val slow = bidManager(emptyMap(), NetworkBidder(AdNetwork.AMAZON, 1.2f, 5000))
        val timedOut = slow.requestBid(RandomImpressionId()).test()
        // At 50 ms the 5000 ms bid is still pending and no result has been emitted.
        time.advanceTimeBy(50, TimeUnit.MILLISECONDS)
        timedOut.assertNoValues()
        // At 1050 ms the 1000 ms limit has passed, so the manager fails with a timeout instead of
        // waiting for the bid.
        time.advanceTimeBy(1000, TimeUnit.MILLISECONDS)
        assertEquals(BidManagerResult.Fail("Bid timeout."), timedOut.values().single())
    }
}
