package cache.config

interface CacheSizeConfig {

    /**
     * Whether this config is enabled
     */
    val isEnabled: Boolean

    val snapshotDepth: Int

    /**
     * Minimum file size (in bytes) a file needs to have in order to be included in the snapshot
     */
    val minSnapshotFileSizeBytes: Long

    /**
     * Measured in megabytes, whereas minSnapshotFileSizeBytes is in bytes.
     */
    val thresholdMb: Long

    val interval: Int
}
