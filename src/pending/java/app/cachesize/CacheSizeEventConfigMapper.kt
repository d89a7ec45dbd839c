/*
 * Builds a CacheSizeConfig from an optional analytics DTO. Each field falls back to its constant
 * when the DTO, its nested config or the field itself is missing or out of range.
 */
package app.cachesize

import analytics.dto.AnalyticsEventsDto
import cache.config.CacheSizeConfig
import cache.config.CacheSizeConfigImpl

internal class CacheSizeEventConfigMapper {

    companion object {
        /**
         * Enabled by default
         */
        private const val ENABLED = true
        /**
         * Threshold
         */
        private const val THRESHOLD_MB = 1500L
        /**
         * Depth checking None by default
         */
        private const val DEPTH = 0
        /**
         * Min file size in bytes
         */
        private const val MIN_FILE_SIZE_BYTES = 1000L
        /**
         * Minimal frequent of events
         */
        private const val INTERVAL = 5
    }

    fun toConfig(dto: AnalyticsEventsDto?): CacheSizeConfig {
        // let runs even when the config is null, and in that case every field takes its default.
        // enabled is true only for the value 1, so 0 or 2 give false. An interval of 3 falls back
        // to 5, and a negative size or depth falls back to its default.
        return dto?.analyticsConfig?.cacheSizeEventConfig.let { config ->
            CacheSizeConfigImpl(
                enabled = config?.enabled?.let { it == 1 } ?: ENABLED,
                thresholdMb = config?.thresholdMb?.takeIf { it >= 0 } ?: THRESHOLD_MB,
                depth = config?.snapshotDepth?.takeIf { it >= 0 } ?: DEPTH,
                minFileSizeBytes = config?.minSnapshotFileSizeBytes?.takeIf { it >= 0 } ?: MIN_FILE_SIZE_BYTES,
                interval = config?.interval?.takeIf { it >= 5 } ?: INTERVAL
            )
        }
    }
}
