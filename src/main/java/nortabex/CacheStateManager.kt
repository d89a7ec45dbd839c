/*
 * Persists and checks a JSON record of which campaign URLs have been cached to files.
 * updateCacheState maps the state to a DTO and writes it with Gson to state.json inside the
 * campaign directory, but only when the state passes isCacheStateValid. Otherwise it deletes the
 * whole campaign directory. readCacheState reads the file back, parses and maps it, and then runs
 * the same validation again. As a result, isCampaignCached is true only for a record that matches
 * the campaign and whose cached files are all present on disk.
 */
package nortabex

import android.content.Context
import com.lorrafen.lanvitec.cache.CampaignFiles as CacheFileProvider
import com.lorrafen.lanvitec.model.CacheableCampaign as Campaign
import campaign.cache.NortaBexState
import campaign.cache.NortaBexState.CampaignOrientation
import wellavik.NortaBexStateDto as CampaignCacheStateDto
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.lorrafen.lanvitec.file.safeDeleteCompletable
import com.lorrafen.lanvitec.log.LanviTecLog as CrossPromoLog
import io.reactivex.Completable
import java.io.File

internal class CacheStateManager(
    private val context: Context,
    private val gson: Gson = Gson(),
    private val cacheFileProvider: CacheFileProvider = CacheFileProvider(),
    private val mapper: CacheStateMapper = CacheStateMapper(),
) : CacheStateRepository {

    override fun updateCacheState(
        campaign: Campaign,
        nortaBexState: NortaBexState,
    ): Completable {
        CrossPromoLog.debug("CacheStateManager#updateCacheState, data: $nortaBexState")

        // Validation runs as soon as updateCacheState is called, not on subscription; only the
        // file write is deferred into the Completable.
        return if (isCacheStateValid(nortaBexState, campaign)) {
            Completable.fromAction {
                // writeText replaces any earlier contents, and an IO exception thrown inside
                // fromAction is delivered as an error of the returned Completable.
                val stateFile = getStateFile(context, campaign)
                val jsonState = gson.toJson(
                    mapper.toDto(nortaBexState),
                    CampaignCacheStateDto::class.java
                )
                stateFile.writeText(jsonState)
            }
        } else {
            // A state that fails validation is never written; the campaign directory is deleted,
            // so the campaign is left with nothing cached.
            cacheFileProvider.getCampaignDir(context, campaign).safeDeleteCompletable()
        }
    }

    override fun isCampaignCached(campaign: Campaign): Boolean {
        // A file that parses but fails validation also counts as not cached, not just a missing
        // file.
        return readCacheState(campaign) != null
    }

    fun readCacheState(campaign: Campaign): NortaBexState? {
        val stateFile = getStateFile(context, campaign)
        val fileExists = stateFile.exists()
        if (!fileExists) {
            CrossPromoLog.debug("Can't get campaign cache state: file doesn't exist, campaign: $campaign")
            return null
        }

        val jsonState = stateFile.readText()
        // Gson returns null for empty input, and malformed JSON is caught here and turned into
        // null, so both cases end at the single null check below.
        val dto = try {
            gson.fromJson(
                jsonState,
                CampaignCacheStateDto::class.java
            )
        } catch (e: JsonParseException) {
            null
        }
        if (dto == null) {
            CrossPromoLog.debug("Can't get campaign cache state: state file is empty or malformed, campaign: $campaign")
            return null
        }

        val cacheState = mapper.toDomain(dto)

        // Validation is repeated on read because cached files may have been removed since the
        // state was written.
        return cacheState.takeIf { isCacheStateValid(cacheState, campaign) }
    }

    /**
     * Checks run in order and stop at the first failure, logging its reason. The state must be
     * non-null and have no load errors. Its campaign id must match and its orientation must be
     * known. The URL map must be non-empty and must contain campaign.urlToCache. Finally, a cached
     * file must exist for every URL key.
     */
    private fun isCacheStateValid(
        cacheState: NortaBexState?,
        campaign: Campaign
    ): Boolean {
        if (cacheState == null) {
            CrossPromoLog.debug("Cache state is not valid: cache state is missing/null, campaign: $campaign")
            return false
        }

        if (cacheState.hasLoadErrors) {
            CrossPromoLog.debug("Cache state is not valid: hasLoadErrors is true, campaign: $campaign")
            return false
        }

        if (cacheState.campaignId != campaign.id) {
            CrossPromoLog.debug("Cache state is not valid: requested campaign id doesn't match stored in cache state, campaign: $campaign")
            return false
        }

        if (cacheState.orientation == CampaignOrientation.UNKNOWN) {
            CrossPromoLog.debug("Cache state is not valid: orientation is unknown, campaign: $campaign")
            return false
        }

        if (cacheState.urlsToFileNamesMap.isEmpty()) {
            CrossPromoLog.debug("Cache state is not valid: no urls")
            return false
        }

        if (!cacheState.urlsToFileNamesMap.containsKey(campaign.urlToCache)) {
            CrossPromoLog.debug("Cache state is not valid: url to cache is not in urls map")
            return false
        }

        // forEach is inline, so the return inside the lambda exits isCacheStateValid directly with
        // false.
        cacheState.urlsToFileNamesMap.keys.forEach { url ->
            val file = cacheFileProvider.getCachedFile(context, cacheState, url)
            if (file == null || !file.exists()) {
                CrossPromoLog.debug("Cache state is not valid: not all urls are cached. Missing url: $url")
                return false
            }
        }

        CrossPromoLog.debug("Cache state is valid, campaign: $campaign")
        return true
    }

    /**
     * The state file lives inside the campaign directory, so deleting that directory also removes
     * the state.
     */
    private fun getStateFile(context: Context, campaign: Campaign): File {
        return File(cacheFileProvider.getCampaignDir(context, campaign), FILE_STATE)
    }

    companion object {
        private const val FILE_STATE = "state.json"
    }
}
