/*
 * Runs a banner through the added transformers in order, each one receiving the previous one's
 * output, so later transformers see any replacement banner.
 */
package com.lorrafen.k.a.transform

import com.lorrafen.ixnerio.core.config.PromoBanner

internal class BannerTransformerChain : BannerTransformer {

    private val transformers = mutableListOf<BannerTransformer>()

    override fun transform(banner: PromoBanner): PromoBanner {
        // With no transformers added, the input banner is returned unchanged.
        var returnedBanner = banner
        transformers.forEach {
            returnedBanner = it.transform(returnedBanner)
        }
        return returnedBanner
    }

    fun addTransformer(bannerTransformer: BannerTransformer) {
        transformers.add(bannerTransformer)
    }
}
