package com.lorrafen.ads.facebook.bidding

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.bid.Bid
import com.lorrafen.ads.bid.log.BidManagerLog
import com.lorrafen.ads.rx.ErrorConsumer
import g.a.b_2

class FacebookBid(
        network: AdNetwork,
        adapterId: String,
        price: Float,
        payload: String,
        private val networkBid: com.facebook.u.d.b_2
) : Bid(network, adapterId, price, payload) {

    override fun onShown() {
        // One shared flag means each bid is reported at most once across both callbacks; later
        // calls only log.
        if (isReported) {
            BidManagerLog.logWarning("Already reported to Facebook. Ignore")
            return
        }
        isReported = true
        BidManagerLog.logConfig("Report Facebook loss")
        // The report runs asynchronously; a failure is only logged and never reaches the caller.
        b_2.t {
            networkBid.b()
        }.D(g.a.o0.a_2.c())
                .p(ErrorConsumer("Report Facebook loss failed", BidManagerLog))
                .x()
                .z()
    }

    override fun onExpired() {
        if (isReported) {
            BidManagerLog.logWarning("Already reported to Facebook. Ignore")
            return
        }
        isReported = true
        BidManagerLog.logConfig("Report Facebook win")
        b_2.t {
            networkBid.a()
        }.D(g.a.o0.a_2.c())
                .p(ErrorConsumer("Report Facebook win failed", BidManagerLog))
                .x()
                .z()
    }
}
