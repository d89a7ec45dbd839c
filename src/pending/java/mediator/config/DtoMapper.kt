/*
 * Converts an optional ads config into show settings for gating interstitials by level.
 */
package mediator.config

import ads.config.AdsConfigDto
import app.ads.config.toValidNumber
import mediator.settings.ShowSettings
import mediator.settings.ShowSettingsData

internal class DtoMapper {

    /**
     * Any null along the chain gives fallback threshold 0 and an empty set. Blank placements are
     * dropped and duplicates merged.
     */
    fun map(dto: AdsConfigDto?): ShowSettings =
        ShowSettingsData(
            levelThreshold = dto?.interstitial?.gameData?.levelAttempt.toValidNumber(0),
            firstLevelPlacements = dto?.interstitial?.gameData?.firstPlacements
                ?.filter { it.isNotEmpty() }
                ?.toSet()
                .orEmpty()
        )
}
