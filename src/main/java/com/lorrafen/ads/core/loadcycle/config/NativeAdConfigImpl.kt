/*
 * As a data class, equality compares the enabled flag, retry strategy and placements.
 */
package com.lorrafen.ads.core.loadcycle.config

data class NativeAdConfigImpl(
    override val isEnabled: Boolean,
    val retryStrategy: List<Long>,
    override val placements: Set<String>
) : NativeAdConfig
