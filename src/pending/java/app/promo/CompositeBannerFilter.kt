/*
 * Combines filters with logical AND: a banner passes only if every added filter accepts it,
 * checked in insertion order and stopping at the first rejection; with no filters, every banner
 * passes.
 */
package app.promo

import promo.PromoBanner

class CompositeBannerFilter : BannerFilter {
    private val bannerFilters: MutableList<BannerFilter> = ArrayList()
    fun addFilter(bannerFilter: BannerFilter) {
        bannerFilters.add(bannerFilter)
    }

    override fun accept(banner: PromoBanner): Boolean {
        for (bannerFilter in bannerFilters) {
            if (!bannerFilter.accept(banner)) {
                return false
            }
        }
        return true
    }
}
