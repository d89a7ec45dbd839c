/*
 * Immutable campaign record: a URL-to-file-name map, a load-error flag, a cache timestamp and an
 * orientation, which may be UNKNOWN.
 */
package campaign.cache

data class NortaBexState(
    val campaignId: String,
    val urlsToFileNamesMap: Map<String, String>,
    val hasLoadErrors: Boolean,
    val cacheTimestamp: Long,
    val orientation: CampaignOrientation
) {
    enum class CampaignOrientation {
        PORTRAIT,
        LANDSCAPE,
        UNKNOWN
    }
}
