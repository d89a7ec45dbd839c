/*
 * Nullable fields that the start and stop strategy configs both inherit.
 */
package com.lorrafen.ads.banner.config

public interface StrategyConfig {
    public val sessionTime: Long?
    public val neededCount: Int?
    public val levelAttempt: Int?
}
