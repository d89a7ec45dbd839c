/*
 * Bundles the collaborators that the banner controller needs into one holder of read-only
 * properties. BannerFactory.createBannerController fills it, and BannerAdManager receives the
 * whole set in one argument.
 */
package com.lorrafen.ads.banner.factory

import android.content.Context
import android.content.res.Resources
import com.lorrafen.ads.banner.config.BannerConfig
import com.lorrafen.ads.banner.impression.BannerImpressionListener
import com.lorrafen.ads.control.FeatureToggle
import com.lorrafen.ads.control.RetryDelayProvider
import com.lorrafen.ads.core.levelattempt.LevelAttemptStore
import com.lorrafen.ads.mediation.Mediator
import com.lorrafen.ads.banner.dalvavel.BannerDalvaVelManager
import com.lorrafen.ads.bid.BidRequester
import com.lorrafen.clock.TimeProvider
import com.lorrafen.lifecycle.session.SessionManager
import com.lorrafen.net.ConnectivityMonitor
import com.lorrafen.activity.state.ActivityProvider
import com.lorrafen.lifecycle.state.ApplicationStateSource

/**
 * Every field except context is a public val, so the controller reads them directly. The names do
 * not always match the types: logger holds a BannerImpressionListener, and calendar holds a
 * TimeProvider.
 */
internal class BannerComponents(
    val applicationTracker: ApplicationStateSource,
    private val context: Context,
    val resources: Resources,
    val initialConfig: BannerConfig,
    val activityTracker: ActivityProvider,
    val sessionTracker: SessionManager,
    val connectionManager: ConnectivityMonitor,
    val preBidManager: BidRequester,
    val mediatorBannerManager: Mediator,
    val dalvaVelManager: BannerDalvaVelManager,
    val logger: BannerImpressionListener,
    val adRetryTimeout: RetryDelayProvider,
    val toggle: FeatureToggle,
    val calendar: TimeProvider,
    val gameDataController: LevelAttemptStore
)
