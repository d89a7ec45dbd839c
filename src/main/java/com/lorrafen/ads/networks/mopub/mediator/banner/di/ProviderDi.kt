package com.lorrafen.ads.networks.mopub.mediator.banner.di

import com.lorrafen.ads.banner.impression.di.BannerImpressionDependencies

/**
 * Banner provider dependencies that also expose the logger dependencies.
 */
internal interface ProviderDi : BannerImpressionDependencies {

    /**
     * DelegatingLoggerDi serves both this and the inherited dependencies from one object.
     */
    val loggerDi: BannerImpressionDependencies
}
