/*
 * Accepts only banners whose type appears in the fixed set of seven types, and rejects any other
 * type.
 */
package com.lorrafen.k.a.filter

import com.lorrafen.ixnerio.core.config.PromoBanner

internal class ExcludedTypeFilter : BannerFilter {

    override fun accept(banner: PromoBanner): Boolean {
        // The match is exact and case-sensitive, so a type of "Feature" is rejected.
        return excludedTypes.contains(banner.type)
    }

    private val excludedTypes: Set<String> = setOf(
        "subscription",
        "cross-promo",
        "pre-order",
        "feature",
        "free-pack",
        "social-media-promo",
        "social-media-bonus"
    )

}
