/*
 * Declares a cache size configuration that implementers expose and let callers replace.
 */
package app.cache2

import cache.config.CacheSizeConfig

internal interface CacheConfigurable {
    var config: CacheSizeConfig
}
