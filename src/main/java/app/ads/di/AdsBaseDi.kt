/*
 * Extends Dependencies with a separate logger dependency set and a banner height provider.
 */
package app.ads.di

import ads.banner.BannerHeightProvider
import ads.dependencies.Dependencies

interface AdsBaseDi : Dependencies {
    val loggerDi: Dependencies

    val bannerHeightController: BannerHeightProvider
}
