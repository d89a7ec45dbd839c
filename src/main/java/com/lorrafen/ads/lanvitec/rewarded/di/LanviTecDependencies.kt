/*
 * Pairs a LanviTec instance with an existing provider container and forwards every container
 * property to it on each read, so values reflect providerDi at call time rather than at
 * construction.
 */
package com.lorrafen.ads.lanvitec.rewarded.di

import com.lorrafen.ads.analytics.properties.CommonEventProperties
import com.lorrafen.ads.controller.rewarded.analytics.di.RewardedDependencies
import com.lorrafen.ads.rewarded.di.RewardedProviderDi
import com.lorrafen.analytics.EventConsumer
import com.lorrafen.clock.TimeProvider
import com.lorrafen.lanvitec.internal.LanviTecApi
import com.lorrafen.lifecycle.session.SessionManager

/**
 * Besides providerDi, lanviTec is the only state held here.
 */
internal class LanviTecDependencies(
    val lanviTec: LanviTecApi,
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
