package com.lorrafen.ads.networks.mopub.mediator.banner.di

import com.lorrafen.ads.banner.impression.di.BannerImpressionDependencies

/**
 * [ProviderDi] that delegates all dependencies to [loggerDi].
 */
internal class DelegatingLoggerDi(
    override val loggerDi: BannerImpressionDependencies
) : ProviderDi, BannerImpressionDependencies by loggerDi
