/*
 * Immutable data-class holder for the stop and start configs.
 */
package com.lorrafen.ads.banner.config

internal data class ShowStrategyConfigImpl(
        override val stopStrategyConfig: StopStrategyConfig,
        override val startStrategyConfig: StartStrategyConfig
) : ShowStrategyConfig
