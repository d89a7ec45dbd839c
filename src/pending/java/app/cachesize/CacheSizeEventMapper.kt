/*
 * Wraps the cache size config from the DTO in an AnalyticsEventsConfig. A null DTO gives all
 * default values.
 */
package app.cachesize

import analyticsconfig.AnalyticsEventsConfig
import analyticsconfig.AnalyticsEventsConfigImpl
import analytics.dto.AnalyticsEventsDto

internal class CacheSizeEventMapper(
    private val cacheSizeEventConfigMapper: CacheSizeEventConfigMapper = CacheSizeEventConfigMapper()
) {
    fun map(dto: AnalyticsEventsDto?): AnalyticsEventsConfig =
        AnalyticsEventsConfigImpl(cacheSizeEventConfigMapper.toConfig(dto))
}
