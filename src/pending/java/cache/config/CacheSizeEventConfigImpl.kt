/*
 * Value holder for CacheSizeConfig; thresholdMb comes second in the constructor, unlike the
 * interface order.
 */
package cache.config

internal data class CacheSizeEventConfigImpl(
    override val isEnabled: Boolean,
    override val thresholdMb: Long,
    override val snapshotDepth: Int,
    override val minSnapshotFileSizeBytes: Long,
    override val interval: Int
) : CacheSizeConfig
