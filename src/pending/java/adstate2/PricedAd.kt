package adstate2

import base.BaseAd
import listener.ViewListener
import nl.r_2

/**
 * Ad that reports its price.
 */
interface PricedAd : AdApi, BaseAd {

    /**
     * Set [listener] for monitoring ad events.
     */
    fun setListener(listener: ViewListener?)

    /**
     * Observe price.
     */
    fun observePrice(): r_2<Double>
}
