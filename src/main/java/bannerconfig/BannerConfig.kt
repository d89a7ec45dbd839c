package bannerconfig

import ads.dalvavel2.DalvaVelConfig
import mediation.config2.MediatorConfig
import strategy.RefreshRateStrategy

/**
 * The app banner slot's config: the initial one and each update from the ads config.
 */
interface BannerConfig {
    val isEnabled: Boolean
    val retryDelays: List<Long>
    val refreshStrategy: List<RefreshRateStrategy>
    /** Showing waits for a running load cycle (the post-bid block). */
    val isShowBlockedWhileLoading: Boolean
    val isAdaptiveEnabled: Boolean
    val mediatorConfig: MediatorConfig
    val dalvaVelConfig: DalvaVelConfig
}

/** The config that the banner module starts from. */
typealias InitialConfig = BannerConfig
