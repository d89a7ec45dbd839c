package com.lorrafen.k.a.filter

import com.lorrafen.ixnerio.core.config.PromoBanner

/**
 * Predicate that decides whether a promo banner is kept. BannerFilterChain combines several
 * filters.
 */
interface BannerFilter {

    /**
     * Returns `true` if [banner] passes this filter.
     */
    fun accept(banner: PromoBanner): Boolean
}
