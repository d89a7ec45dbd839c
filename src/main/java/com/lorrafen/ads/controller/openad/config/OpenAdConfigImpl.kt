/*
 * Immutable data-class form of OpenAdConfig, giving value equality and copy.
 */
package com.lorrafen.ads.controller.openad.config

internal data class OpenAdConfigImpl(
        override val isEnabled: Boolean,
        override val adUnitId: String,
        override val retryStrategy: List<Long>
) : OpenAdConfig
