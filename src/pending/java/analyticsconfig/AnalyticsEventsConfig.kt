/*
 * Declares the cache-size settings used to generate analytics events, plus a default built by
 * mapping null through CacheSizeEventMapper.
 */
package analyticsconfig

import app.cachesize.CacheSizeEventMapper
import cache.config.CacheSizeConfig

/**
 * Analytics events generation configuration.
 */
interface AnalyticsEventsConfig {

    companion object {
        val defaultConfig: AnalyticsEventsConfig
            get() = CacheSizeEventMapper().map(null)
    }

    val cacheSizeEventConfig: CacheSizeConfig
}
