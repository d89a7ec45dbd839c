/*
 * Declares the single call that reports cache sizes and an optional file system state.
 */
package app.cache2

internal interface CacheSizeLogger {
    fun logCacheSizes(cacheSize: Long, unityCacheSize: Long, fileSystemState: String?)
}
