package com.lorrafen.ads.controller.rewarded.di

import com.lorrafen.ads.analytics.impression.ImpressionIdSource
import com.lorrafen.ads.bid.BidRequester
import com.lorrafen.ads.control.FeatureToggle
import com.lorrafen.ads.control.RetryDelayProvider
import com.lorrafen.ads.controller.rewarded.RewardedStateRouter
import com.lorrafen.ads.controller.rewarded.analytics.RewardedAttemptEvents
import com.lorrafen.ads.controller.rewarded.config.RewardedConfig
import com.lorrafen.ads.lanvitec.LanviTecImpressions
import com.lorrafen.ads.mediation.RewardedMediator
import com.lorrafen.ads.rewarded.dalvavel.RewardedDalvaVelFactory
import com.lorrafen.activity.state.ActivityProvider
import com.lorrafen.clock.TimeProvider
import com.lorrafen.lifecycle.state.ApplicationStateSource
import com.lorrafen.net.ConnectivityMonitor

/**
 * Read-only holder that passes every controller dependency as one argument. Fields are typed as
 * interfaces, so the factory's concrete objects, such as RewardedDalvaVelController, are seen here
 * only as RewardedDalvaVelFactory and similar narrower types.
 */
internal class RewardedComponents(
    val toggle: FeatureToggle,
    val impressionIdHolder: ImpressionIdSource,
    val retryTimeout: RetryDelayProvider,
    val initialConfig: RewardedConfig,
    val mediatorRewardedManager: RewardedMediator,
    val dalvaVelManager: RewardedDalvaVelFactory,
    val lanviTecRewardedManager: LanviTecImpressions,
    val logger: RewardedAttemptEvents,
    val callback: RewardedStateRouter,
    val preBidManager: BidRequester,
    val connectionManager: ConnectivityMonitor,
    val calendar: TimeProvider,
    val activityTracker: ActivityProvider,
    val applicationTracker: ApplicationStateSource
)
