/*
 * Data class implementation of GameDataConfig, giving value equality, copy and toString.
 */
package com.lorrafen.ads.controller.interstitial.config

internal data class GameDataConfigImpl(
    override val levelAttempt: Int,
    override val firstPlacements: Set<String>
) : GameDataConfig
