/*
 * Bundles the collaborators the resizable banner presenter needs into one holder, which AdsModule
 * builds and passes as the presenter's single constructor argument.
 */
package app.ads.di

import activity.ActivityTracker
import adcontrol.AdRetryTimeout
import adcontrol.AdToggle
import android.content.Context
import app.banner.dalvavel.BannerDalvaVel
import app.banner2.BannerTracker
import app.banner3.BannerManager
import app.refresh.BannerCounters
import app.state.ForegroundTracker
import ads.banner.BannerHeightProvider
import bannerconfig.InitialConfig
import network.NetworkManager
import session.SessionTracker
import stability.StabilityComponents as StabilityManager
import time.Clock

/**
 * The context parameter is private, unlike every other parameter, so code holding this object
 * cannot read it; all other parameters are public vals.
 */
internal class AdsDependencies(
    val applicationTracker: ForegroundTracker,
    private val context: Context,
    val initialConfig: InitialConfig,
    val activityTracker: ActivityTracker,
    val sessionTracker: SessionTracker,
    val connectionManager: NetworkManager,
    val mediatorManager: BannerManager,
    val dalvaVelManager: BannerDalvaVel,
    val logger: BannerTracker,
    val adRetryTimeout: AdRetryTimeout,
    val toggle: AdToggle,
    val calendar: Clock,
    val stability: StabilityManager,
    val settings: BannerCounters,
    val bannerHeightController: BannerHeightProvider,
)
