/*
 * Drops cross-promo and pre-order banners whose package name is empty or already installed on the
 * device. Every other type passes.
 */
package com.lorrafen.k.a.filter

import android.content.Context
import com.lorrafen.extensions.isPackageInstalled
import com.lorrafen.ixnerio.core.config.PromoBanner

internal class BannerVisibilityFilter(private val context: Context) : BannerFilter {

    override fun accept(banner: PromoBanner): Boolean {
        return when (banner.type) {
            "cross-promo",
            "pre-order" -> banner.packageName.isNotEmpty() && !context.isPackageInstalled(banner.packageName)
            else -> true
        }
    }
}
