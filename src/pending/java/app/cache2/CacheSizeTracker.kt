/*
 * Watches session events and, whenever event 101 arrives while checks are enabled and the current
 * session id is a multiple of snapshotInterval, measures the cache directories on the io
 * scheduler. If the floored megabyte total reaches thresholdMb, it can build a JSON snapshot of
 * directory entries, then sums the Unity cache directories and hands all three values to the
 * logger. The mutable config is read afresh for each event.
 */
package app.cache2

import analytics.module.AnalyticsModule
import cache.config.CacheSizeConfig
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import schedulers.SchedulerProvider
import session.SessionTracker

internal class CacheSizeTracker(
    initialConfig: CacheSizeConfig,
    private val sessionTracker: SessionTracker,
    private val logger: CacheSizeLogger,
    private val appDirectoriesProvider: AppDirectoriesProvider
) : CacheConfigurable {

    /**
     * Replacing this takes effect on the next event, because the map step in init reads the
     * property each time rather than capturing it once.
     */
    override var config: CacheSizeConfig = initialConfig

    init {
        // Events from every session are merged, but the interval test uses currentSession's id;
        // with snapshotInterval 5, id 10 passes and id 7 is skipped.
        sessionTracker
            .sessions()
            .flatMap { session ->
                session.events()
            }
            // only session state 101 triggers a check
            .filter { event ->
                event == 101
            }
            .observeOn(SchedulerProvider.io())
            .map { event ->
                config
            }
            .filter { config ->
                config.isEnabled &&
                        sessionTracker.currentSession.id % config.snapshotInterval == 0
            }
            .subscribe { config ->
                checkCacheSize(config)
            }
    }

    private fun checkCacheSize(config: CacheSizeConfig) {
        // Sizes of all cache directories are summed into one byte total before the threshold test.
        val cacheSize = appDirectoriesProvider.cacheDirs.values.sumOf { it.computeSize() }

        AnalyticsModule.log.info("[CacheSizeTracker] cache size calculated: $cacheSize bytes")

        // Megabytes are floored, so 1.9 MB counts as 1 against thresholdMb.
        if (cacheSize.toMegabytes() >= config.thresholdMb) {
            AnalyticsModule.log.debug(
                message = "[CacheSizeTracker] cache size exceeds threshold: creating snapshot"
            )

            // A snapshotDepth of 0 or less skips the snapshot, which leaves fileSystemState null.
            val cacheEntries = if (config.snapshotDepth > 0) {
                buildEntriesJson(config)
            } else {
                null
            }
            val fileSystemState = cacheEntries?.let { json -> json.toString() }

            // Unity cache size is only computed once the threshold has been reached.
            val unityCacheSize = appDirectoriesProvider.unityCacheDirs.values.sumOf { it.computeSize() }

            logger.logCacheSizes(
                cacheSize = cacheSize,
                unityCacheSize = unityCacheSize,
                fileSystemState = fileSystemState
            )
        }
    }

    private fun buildEntriesJson(config: CacheSizeConfig): JsonArray {
        val gson = GsonBuilder().create()
        val json = JsonArray()

        // A null directory is skipped, so its name adds nothing to the array.
        appDirectoriesProvider.cacheDirs.forEach { (dirName, dir) ->
            if (dir == null) return@forEach
            // Depth and minimum file size come from config, so they limit which entries are
            // recorded.
            val snapshot = DirectorySnapshot.takeSnapshot(
                file = dir,
                fileName = dirName,
                maxOutputDepth = config.snapshotDepth,
                minFileSize = config.minSnapshotFileSizeBytes
            )
            val snapshotEntries = snapshot.entries
            // Directories of total size 0 add no entries.
            if (snapshot.size > 0 && snapshotEntries != null) {
                // Sorting by name happens within each directory, and the directories keep the
                // map's order.
                snapshotEntries.sortedWith(EntryNameComparator()).forEach { entry ->
                    json.add(gson.toJsonTree(entry))
                }
            }
        }

        return json
    }

    /**
     * Names are ordered by their natural ordering through compareValues.
     */
    private class EntryNameComparator : Comparator<DirectoryEntry> {

        override fun compare(lhs: DirectoryEntry, rhs: DirectoryEntry): Int {
            return compareValues(lhs.name, rhs.name)
        }
    }

    /**
     * For example, 5,242,880 bytes gives 5.
     */
    private fun Long.toMegabytes(): Long {
        // Integer division drops the remainder, so 2,097,151 bytes gives 1.
        return this / (1024 * 1024)
    }
}
