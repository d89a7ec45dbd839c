/*
 * Start strategy settings; adds nothing to StrategyConfig's nullable fields.
 */
package com.lorrafen.ads.banner.config

public interface StartStrategyConfig : StrategyConfig
