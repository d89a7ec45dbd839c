package nortabex

import campaign.cache.NortaBexState
import campaign.cache.NortaBexState.CampaignOrientation
import wellavik.NortaBexStateDto as CampaignCacheStateDto

internal class CacheStateMapper {

    fun toDto(data: NortaBexState): CampaignCacheStateDto =
        CampaignCacheStateDto(
            campaignId = data.campaignId,
            urlsToFileNamesMap = data.urlsToFileNamesMap,
            hasLoadErrors = data.hasLoadErrors,
            cacheTimestamp = data.cacheTimestamp,
            orientation = orientationToInt(data.orientation),
        )


    /**
     * requireNotNull throws IllegalArgumentException on a null field, and runCatching turns that
     * into a null result instead of an exception.
     */
    fun toDomain(dto: CampaignCacheStateDto): NortaBexState? = runCatching {
        NortaBexState(
            campaignId = requireNotNull(dto.campaignId),
            urlsToFileNamesMap = requireNotNull(dto.urlsToFileNamesMap),
            hasLoadErrors = requireNotNull(dto.hasLoadErrors),
            cacheTimestamp = requireNotNull(dto.cacheTimestamp),
            orientation = intToOrientation(dto.orientation),
        )
    }.getOrNull()

    /**
     * These codes are what ends up in state.json, so intToOrientation must keep mapping the same
     * values back.
     */
    private fun orientationToInt(orientation: CampaignOrientation): Int {
        return when (orientation) {
            CampaignOrientation.PORTRAIT -> 0
            CampaignOrientation.LANDSCAPE -> 1
            CampaignOrientation.UNKNOWN -> -1
        }
    }

    /**
     * Null or any code other than 0 or 1, for example a stored -1, yields UNKNOWN, which
     * CacheStateManager then treats as invalid.
     */
    private fun intToOrientation(orientation: Int?): CampaignOrientation {
        return when (orientation) {
            0 -> CampaignOrientation.PORTRAIT
            1 -> CampaignOrientation.LANDSCAPE
            else -> CampaignOrientation.UNKNOWN
        }
    }
}
