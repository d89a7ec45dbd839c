/*
 * Reports cache sizes as one analytics event named ad_cache_size, with both sizes and an optional
 * file system state, then sends it to the injected EventConsumer.
 */
package app.cache2

import app.analytics.events.Event.NamedEventBuilder
import app.analytics2.EventConsumer

internal class AnalyticsCacheSizeLogger(
    private val analytics: EventConsumer
) : CacheSizeLogger {

    override fun logCacheSizes(cacheSize: Long, unityCacheSize: Long, fileSystemState: String?) {
        NamedEventBuilder("ad_cache_size").apply {
            putLong("cache_size", cacheSize)
            putLong("unity_size", unityCacheSize)
            // When the state is null, the key is left out of the event rather than sent empty.
            if (fileSystemState != null) {
                putValue("file_system_state", fileSystemState)
            }
        }.build().send(analytics)
    }
}
