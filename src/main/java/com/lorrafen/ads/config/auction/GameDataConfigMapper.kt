/*
 * Reads the interstitial game-data section. The level attempt goes through coerceInRangeOrDefault
 * with a default and minimum of 0. First placements drop empty strings and duplicates, so ["",
 * "a", "a"] becomes {"a"}, and a null section gives an empty set.
 */
package com.lorrafen.ads.config.auction

import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.mapping.coerceInRangeOrDefault
import com.lorrafen.ads.controller.interstitial.config.GameDataConfig
import com.lorrafen.ads.controller.interstitial.config.GameDataConfigImpl

internal class GameDataConfigMapper {

    fun toGameDataSettings(dto: AdsConfigDto?): GameDataConfig {
        return with(dto?.interstitialConfig?.gameDataConfig) {
            val levelAttempt = this?.levelAttempt.coerceInRangeOrDefault(default = 0, minimumValue = 0)
            val firstPlacements = this?.firstPlacements.orEmpty()
                .filter { it.isNotEmpty() }
                .toSet()
            GameDataConfigImpl(levelAttempt, firstPlacements)
        }
    }
}
