@file:JvmName("m")

package com.criteo.publisher.m0

import java.util.concurrent.ConcurrentMap

/**
 * Returns the value for [key] or computes it with [defaultValue] and puts it if absent.
 *
 * If another value was put for [key] meanwhile, that value is returned instead of the computed one.
 */
internal inline fun <K, V> ConcurrentMap<K, V>.getOrCompute(
    key: K,
    defaultValue: () -> V
): V {
    // putIfAbsent returns any value another thread stored first; returning it keeps every caller
    // on one value per key.
    return this.get(key)
        ?: defaultValue().also { putIfAbsent(key, it)?.let { return it } }
}

/**
 * This helper method filters the null value from an existing map.
 */
internal fun <K: Any, V: Any> Map<K, V?>.filterNotNullValues(): Map<K, V> {
    // The cast holds because filterValues has dropped every null value.
    @Suppress("UNCHECKED_CAST")
    return filterValues { it != null } as Map<K, V>
}
