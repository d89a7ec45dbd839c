/*
 * Accepts a banner only when its type exactly matches one of seven fixed categories; any other
 * type, including an empty one, is rejected.
 */
package app.promo

import promo.PromoBanner

class CategoryBannerFilter : BannerFilter {
    private val categories: Set<String> = hashSetOf(
        "subscription",
        "cross-promo",
        "pre-order",
        "feature",
        "free-pack",
        "social-media-promo",
        "social-media-bonus"
    )

    override fun accept(banner: PromoBanner): Boolean {
        return categories.contains(banner.type)
    }
}
