/*
 * Immutable state record whose fields all default to null, allowing partial construction.
 */
package wellavik

data class NortaBexStateDto(
    val campaignId: String? = null,
    val urlsToFileNamesMap: Map<String, String>? = null,
    val hasLoadErrors: Boolean? = null,
    val cacheTimestamp: Long? = null,
    val orientation: Int? = null
)
