/*
 * One banner refresh step: per-network show time, plus precache load time and a switch barrier.
 */
package com.lorrafen.ads.banner.config

import com.lorrafen.ads.AdNetwork

public interface BannerRefreshRate {

    /**
     * @param network
     * @return Defaults to <pre>defaultTimeShowMillis</pre>
     */
    public fun getTimeShowMillis(network: AdNetwork?): Long

    public val precacheTimeLoadMillis: Long

    public val switchBarrier: Int
}
