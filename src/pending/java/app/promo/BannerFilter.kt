/*
 * Predicate over promo banners; true lets a banner pass the filter.
 */
package app.promo

import promo.PromoBanner

interface BannerFilter {
    fun accept(banner: PromoBanner): Boolean
}
