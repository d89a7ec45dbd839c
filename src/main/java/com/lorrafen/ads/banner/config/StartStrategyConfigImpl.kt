/*
 * Data-class StartStrategyConfig; any of its three values may be null.
 */
package com.lorrafen.ads.banner.config

internal data class StartStrategyConfigImpl(
        override val sessionTime: Long?,
        override val neededCount: Int?,
        override val levelAttempt: Int?
) : StartStrategyConfig
