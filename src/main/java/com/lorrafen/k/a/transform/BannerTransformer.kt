package com.lorrafen.k.a.transform

import com.lorrafen.ixnerio.core.config.PromoBanner

/**
 * A transformer may change the banner in place or return a different instance.
 */
interface BannerTransformer {

    /**
     * Returns the transformed [banner] or a replacement banner.
     */
    fun transform(banner: PromoBanner): PromoBanner
}
