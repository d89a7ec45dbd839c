/*
 * Callback that FlushTimer invokes on each tick to trigger a flush.
 */
package com.lorrafen.analytics.aggregator

interface FlushListener {
    fun flush()
}
