/*
 * Combines the added filters so that a banner passes only if each of them accepts it.
 */
package com.lorrafen.k.a.filter

import com.lorrafen.ixnerio.core.config.PromoBanner

internal class BannerFilterChain : BannerFilter {

    private val filters = mutableListOf<BannerFilter>()

    /**
     * Stops at the first rejection, and an empty chain accepts every banner.
     */
    override fun accept(banner: PromoBanner): Boolean = filters.all { it.accept(banner) }

    fun addFilter(bannerFilter: BannerFilter) {
        filters.add(bannerFilter)
    }
}
