/*
 * Pairs the stop and start strategy settings for banner showing.
 */
package com.lorrafen.ads.banner.config

public interface ShowStrategyConfig {
    public val stopStrategyConfig: StopStrategyConfig
    public val startStrategyConfig: StartStrategyConfig
}
