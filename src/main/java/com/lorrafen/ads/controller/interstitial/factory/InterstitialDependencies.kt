/*
 * Holds every collaborator the interstitial controller needs in one constructor-filled object. The
 * factory builds the collaborators, and the controller reads them without a long parameter list.
 * The object has no behaviour of its own, and every field is a read-only reference set once.
 */
package com.lorrafen.ads.controller.interstitial.factory

import com.lorrafen.ads.AdCloseTimes
import com.lorrafen.ads.analytics.impression.ImpressionIdSource
import com.lorrafen.ads.controller.interstitial.InterstitialCallbackRelay
import com.lorrafen.ads.controller.interstitial.ReadinessSource
import com.lorrafen.ads.controller.interstitial.config.InterstitialConfig
import com.lorrafen.ads.controller.interstitial.tracking.InterstitialReporter
import com.lorrafen.ads.control.FeatureToggle
import com.lorrafen.ads.control.RetryDelayProvider
import com.lorrafen.ads.core.levelattempt.LevelAttemptStore
import com.lorrafen.ads.mediation.InterstitialMediator
import com.lorrafen.ads.interstitial.dalvavel.InterstitialDalvaVelManager
import com.lorrafen.ads.bid.BidRequester
import com.lorrafen.clock.TimeProvider
import com.lorrafen.net.ConnectivityMonitor
import com.lorrafen.activity.state.ActivityProvider
import com.lorrafen.lifecycle.state.ApplicationStateSource

/**
 * Field names do not always match their types: logger holds an InterstitialReporter, settings is
 * only a ReadinessSource, and calendar is a TimeProvider. Parameter order matters because the
 * factory passes its arguments positionally.
 */
internal class InterstitialDependencies(
    val toggle: FeatureToggle,
    val impressionIdHolder: ImpressionIdSource,
    val retryTimeout: RetryDelayProvider,
    val initialConfig: InterstitialConfig,
    val mediatorInterstitialManager: InterstitialMediator,
    val dalvaVelManager: InterstitialDalvaVelManager,
    val logger: InterstitialReporter,
    val adCloseTimes: AdCloseTimes,
    val callback: InterstitialCallbackRelay,
    val preBidManager: BidRequester,
    val calendar: TimeProvider,
    val applicationTracker: ApplicationStateSource,
    val activityTracker: ActivityProvider,
    val connectionManager: ConnectivityMonitor,
    val settings: ReadinessSource,
    val gameDataController: LevelAttemptStore,

    )
