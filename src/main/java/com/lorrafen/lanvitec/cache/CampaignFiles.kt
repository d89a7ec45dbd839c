/*
 * Maps campaigns to files under the app cache directory. Each campaign gets a folder named by its
 * id, new cache files get random names inside it, and cached files are found again through the
 * url-to-name map held in NortaBexState.
 */
package com.lorrafen.lanvitec.cache

import android.content.Context
import campaign.cache.NortaBexState
import com.lorrafen.lanvitec.model.BaseCampaign
import java.io.File
import java.util.UUID

internal class CampaignFiles {

    private fun buildCampaignDir(context: Context, campaignId: String): File {
        return File("${context.cacheDir}/modules-lanvitec/$campaignId/")
    }

    fun createCacheFile(context: Context, campaign: BaseCampaign): File {
        // A random UUID name keeps one campaign's files from colliding. The url-to-name mapping
        // lives in NortaBexState.fileNames.
        return File(getCampaignDir(context, campaign), UUID.randomUUID().toString())
    }

    fun getCampaignDir(context: Context, campaign: BaseCampaign): File {
        return buildCampaignDir(context, campaign.id)
    }

    fun getCachedFile(
        context: Context,
        nortaBexState: NortaBexState,
        url: String
    ): File? {
        // An url missing from the map yields null. A mapped name is returned as a File without
        // checking that it exists.
        val fileName = nortaBexState.urlsToFileNamesMap[url]
            ?: return null

        return File(buildCampaignDir(context, nortaBexState.campaignId), fileName)
    }

}
