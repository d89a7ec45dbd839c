/*
 * Implements AdsBaseDi by forwarding every Dependencies member to loggerDi through class
 * delegation.
 */
package app.ads.di

import ads.banner.BannerHeightProvider
import ads.dependencies.Dependencies

internal class DefaultAdsDi(override val loggerDi: Dependencies, override val bannerHeightController: BannerHeightProvider) :
    AdsBaseDi,
    Dependencies by loggerDi
