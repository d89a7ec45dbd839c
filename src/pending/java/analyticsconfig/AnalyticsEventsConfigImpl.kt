package analyticsconfig

import cache.config.CacheSizeConfig

/**
 * Default AnalyticsEventsConfig implementation.
 */
internal data class AnalyticsEventsConfigImpl(
    override val cacheSizeEventConfig: CacheSizeConfig
) : AnalyticsEventsConfig
