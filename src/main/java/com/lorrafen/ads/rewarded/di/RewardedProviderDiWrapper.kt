/*
 * Wraps an existing RewardedProviderDi and adds the MoPub rewarded controller, the waterfall
 * reporter and the starting ad type config. Every inherited dependency is read from the wrapped
 * providerDi on each access, so this class holds no copies of its own. The added fields are
 * internal and exposed as is.
 */
package com.lorrafen.ads.rewarded.di

import com.lorrafen.ads.analytics.properties.CommonEventProperties
import com.lorrafen.ads.analytics.waterfall2.WaterfallReporter
import com.lorrafen.ads.mediation.config.AdTypeConfig
import com.lorrafen.ads.controller.rewarded.analytics.di.RewardedDependencies
import com.lorrafen.ads.mopub.rewarded.MoPubRewardedController
import com.lorrafen.analytics.EventConsumer
import com.lorrafen.clock.TimeProvider
import com.lorrafen.lifecycle.session.SessionManager

internal class RewardedProviderDiWrapper(
    internal val moPubRewardedMediator: MoPubRewardedController,
    internal val providerLogger: WaterfallReporter,
    internal val initialConfig: AdTypeConfig,
    private val providerDi: RewardedProviderDi
) : RewardedProviderDi {

    override val loggerDi: RewardedDependencies
        get() = providerDi.loggerDi

    override val calendar: TimeProvider
        get() = providerDi.calendar

    override val commonInfo: CommonEventProperties
        get() = providerDi.commonInfo

    override val analytics: EventConsumer
        get() = providerDi.analytics

    override val session: SessionManager
        get() = providerDi.session
}
