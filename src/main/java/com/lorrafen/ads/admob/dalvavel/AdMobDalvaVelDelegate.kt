/*
 * Adapts a RewardedProviderDi by passing each dependency through to the wrapped providerDi, while
 * also carrying the AdMob rewarded provider so callers can reach both from one object.
 */
package com.lorrafen.ads.admob.dalvavel

import com.lorrafen.ads.admob.dalvavel.rewarded.AdMobRewardedDi
import com.lorrafen.ads.analytics.properties.CommonEventProperties
import com.lorrafen.ads.controller.rewarded.analytics.di.RewardedDependencies
import com.lorrafen.ads.rewarded.di.RewardedProviderDi
import com.lorrafen.analytics.EventConsumer
import com.lorrafen.clock.TimeProvider
import com.lorrafen.lifecycle.session.SessionManager

/**
 * Forwards all provider dependencies to [providerDi] and exposes the AdMob post-bid provider.
 */
internal class AdMobDalvaVelDelegate(
    val adMobDalvaVelProvider: AdMobRewardedDi,
    private val providerDi: RewardedProviderDi,
) : RewardedProviderDi {

    /**
     * Each getter reads providerDi on every access instead of storing the value, so the delegate
     * reflects whatever providerDi returns at that moment.
     */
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
