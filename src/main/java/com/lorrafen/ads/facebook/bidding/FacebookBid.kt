/*
 * A bid from Facebook bidding that reports its outcome to the network once: being shown notifies a
 * win, and expiring notifies a loss. The shared reported flag makes whichever of the two happens
 * first the only report.
 */
package com.lorrafen.ads.facebook.bidding

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.bid.Bid
import com.lorrafen.ads.bid.log.BidManagerLog
import com.lorrafen.ads.rx.ErrorConsumer
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

class FacebookBid(
        network: AdNetwork,
        adapterId: String,
        price: Float,
        payload: String,
        private val networkBid: com.facebook.biddingkit.gen.Bid
) : Bid(network, adapterId, price, payload) {

    override fun onShown() {
        // A bid that has already reported is ignored, so a shown bid that later expires sends no
        // loss.
        if (reported) {
            BidManagerLog.logWarning("Already reported to Facebook. Ignore")
            return
        }
        reported = true
        BidManagerLog.logConfig("Report Facebook loss")
        // The notification runs on an IO thread; errors are logged and then swallowed, so the
        // caller never receives them.
        Completable.fromAction {
            networkBid.notifyWin()
        }.subscribeOn(Schedulers.io())
                .doOnError(ErrorConsumer("Report Facebook loss failed", BidManagerLog))
                .onErrorComplete()
                .subscribe()
    }

    override fun onExpired() {
        if (reported) {
            BidManagerLog.logWarning("Already reported to Facebook. Ignore")
            return
        }
        reported = true
        BidManagerLog.logConfig("Report Facebook win")
        Completable.fromAction {
            networkBid.notifyLoss()
        }.subscribeOn(Schedulers.io())
                .doOnError(ErrorConsumer("Report Facebook win failed", BidManagerLog))
                .onErrorComplete()
                .subscribe()
    }
}
