/*
 * Runs DalvaVelAuction on a TestScheduler, so each bidder's answer arrives only when the test
 * moves virtual time past that bidder's delay. Bidder records the floor it was asked with and
 * answers with its fixed price, or a failure when the price is null. auction() fixes 0.7 as the
 * floor the first test checks and 1000 ms as the limit the second test runs into. winner() reads
 * the ad string, which is the winning network's value.
 */
package adsctl

import android.app.Activity
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.RandomImpressionId
import com.lorrafen.ads.auction2.AuctionResult2
import com.lorrafen.ads.auction2.DalvaVelAuction
import com.lorrafen.ads.dalvavel.DalvaVelAdapter
import com.lorrafen.ads.dalvavel.DalvaVelResult
import io.reactivex.Single
import io.reactivex.schedulers.TestScheduler
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

/** Post-bid: priority beats price, equal priority goes to the higher price, a cancel keeps the winner so far, and the timeout ends the auction with the best bid so far. */
@RunWith(RobolectricTestRunner::class)
class PostBidAuctionTest {

    /**
     * Shared by every bidder and auction, so a single advanceTimeBy moves all of them.
     */
    private val time = TestScheduler()

    private inner class Bidder(private val network: AdNetwork, override val priority: Int, private val price: Double?,
                               private val delay: Long) : DalvaVelAdapter<Unit, String> {
        // The last floor passed to requestBid, checked against the auction's 0.7.
        var floor = 0.0
        override val isEnabled = true
        override fun requestBid(price: Double, params: Unit): Single<DalvaVelResult<String>> {
            floor = price
            // The ad is network.value, so the winning network can be compared by its value.
            val result: DalvaVelResult<String> = this.price?.let { DalvaVelResult.Success(network, it, priority, network.value) }
                ?: DalvaVelResult.Failure(network, "no fill")
            // Emits on the test scheduler only after delay ms of virtual time.
            return Single.timer(delay, TimeUnit.MILLISECONDS, time).map { result }
        }
    }

    /**
     * The auction gets the same scheduler, so its time limit is virtual too.
     */
    private fun auction(vararg bidders: Bidder) =
        DalvaVelAuction(AdType.INTERSTITIAL, RandomImpressionId(), bidders.toSet(), 1000, 0.7, Unit, time)

    /**
     * If the auction did not succeed, the cast throws and the test fails.
     */
    private fun winner(result: AuctionResult2<String>) = (result as AuctionResult2.Success).ad

    @Test
    fun higherPriorityAndThenHigherPriceWins() {
        val admob = Bidder(AdNetwork.ADMOB, 1, 3.0, 100)
        val unity = Bidder(AdNetwork.UNITY, 2, 1.0, 200)
        val bidMachine = Bidder(AdNetwork.BIDMACHINE, 2, 1.5, 300)
        val result = auction(admob, unity, bidMachine).start().test()
        // By 300 ms all three have answered. Priority 2 beats the 3.0 bid at priority 1, and
        // between the two priority-2 bids, 1.5 beats 1.0.
        time.advanceTimeBy(300, TimeUnit.MILLISECONDS)

        assertEquals(AdNetwork.BIDMACHINE.value, winner(result.values().single()))
        assertEquals(0.7, admob.floor, 0.0)
    }

    @Test
    fun topPriorityBidEndsTheAuctionAndTimeoutKeepsTheBestSoFar() {
        val unity = Bidder(AdNetwork.UNITY, 3, 1.0, 100)
        val admob = Bidder(AdNetwork.ADMOB, 1, 5.0, 500)
        val auction = auction(unity, admob)
        val result = auction.start().test()
        // Only the priority-3 bid has arrived; no bidder has a higher priority, so the auction
        // ends without waiting for the 500 ms bid.
        time.advanceTimeBy(100, TimeUnit.MILLISECONDS)
        assertEquals(AdNetwork.UNITY.value, winner(result.values().single()))
        assertEquals(true, auction.hasWinner())
        // cancel() after a win returns that same winner.
        assertEquals(AdNetwork.UNITY.value, winner(auction.cancel()))

        val slow = Bidder(AdNetwork.BIDMACHINE, 2, 9.0, 5000)
        val timedOut = auction(Bidder(AdNetwork.ADMOB, 1, 2.0, 100), slow).start().test()
        // The 5000 ms bid never arrives, so at 1000 ms the auction ends with the 2.0 bid that came
        // in at 100 ms.
        time.advanceTimeBy(1000, TimeUnit.MILLISECONDS)
        assertEquals(AdNetwork.ADMOB.value, winner(timedOut.values().single()))
    }
}
