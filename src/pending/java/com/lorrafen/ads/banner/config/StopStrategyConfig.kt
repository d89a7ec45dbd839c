package com.lorrafen.ads.banner.config

/**
 * Adds stopCount, which, like the inherited fields, may be null.
 */
public interface StopStrategyConfig : StrategyConfig {
    public val stopCount: Int?
}
