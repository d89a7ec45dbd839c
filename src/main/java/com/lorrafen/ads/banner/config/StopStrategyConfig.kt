package com.lorrafen.ads.banner.config

/**
 * Adds impressionCount, which, like the inherited fields, may be null.
 */
public interface StopStrategyConfig : StrategyConfig {
    public val impressionCount: Int?
}
