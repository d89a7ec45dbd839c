/*
 * Gson-mapped analytics configuration with nested objects for cache-size event settings. Every
 * field is nullable with a null default, so a missing key or section leaves null rather than
 * failing, and callers must supply their own fallbacks.
 */
package analytics.dto

import com.google.gson.annotations.SerializedName

data class AnalyticsEventsDto(
    @SerializedName("analytics") val analyticsConfig: AnalyticsConfigDto? = null
) {
    data class AnalyticsConfigDto(
        @SerializedName("cache_size_event") val cacheSizeEventConfig: CacheSizeEventConfigDto? = null
    ) {
        /**
         * The enabled flag is read as a nullable Int rather than a Boolean, and snapshotDepth maps
         * the JSON key "snapshot_deep".
         */
        data class CacheSizeEventConfigDto(
            @SerializedName("enabled") val enabled: Int? = null,
            @SerializedName("threshold_mb") val thresholdMb: Long? = null,
            @SerializedName("snapshot_deep") val snapshotDepth: Int? = null,
            @SerializedName("min_snapshot_file_size_bytes") val minSnapshotFileSizeBytes: Long? = null,
            @SerializedName("interval") val interval: Int? = null,
        )
    }
}
