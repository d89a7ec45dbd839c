/*
 * Data-class BannerRefreshRate that keeps a per-network show-time map beside a default.
 */
package com.lorrafen.ads.banner.config

import com.lorrafen.ads.AdNetwork

internal data class BannerRefreshRateImpl(
        private val defaultTimeShowMillis: Long,
        private val timeShowMillisByNetwork: Map<AdNetwork, Long>,
        override val precacheTimeLoadMillis: Long,
        override val switchBarrier: Int
) : BannerRefreshRate {

    /**
     * A null network, or no entry for network.trim(), yields the default; e.g. default 30000 with
     * an empty map gives 30000.
     */
    override fun getTimeShowMillis(network: AdNetwork?): Long {
        return if (network == null) {
            defaultTimeShowMillis
        } else {
            timeShowMillisByNetwork[network.trim()] ?: defaultTimeShowMillis
        }
    }
}
