/*
 * Downloads and records cache data for campaigns that are not yet cached. cache runs
 * cacheCampaigns, which stops if there is no network. Otherwise it skips campaigns the
 * CacheStateRepository already marks as cached and deletes the old file of each remaining
 * campaign. The urls collector then lists that campaign's inner URLs, and each one is downloaded
 * into a new cache file. The URL-to-file-name map and any load error go into a NortaBexState that
 * is saved per campaign. init must run before cache so the collector gets the screen size and
 * orientation is set; dispose releases the collector.
 */
package promo.cache

import android.content.Context
import android.graphics.Point
import androidx.annotation.WorkerThread
import app.cache3.CacheErrorHandler
import app.cache3.CacheException
import cachefile.CacheFileProvider
import campaign.cache.NortaBexState
import campaign.cache.NortaBexState.CampaignOrientation
import campaign.Campaign
import com.lorrafen.extensions.getRealResolution
import connection.ConnectionManager
import files.safeDeleteCompletable
import files.writeResponseCompletable
import java.io.File
import java.util.Calendar
import log.CrossPromoLog
import nl.b_2
import nl.r_2
import nl.y_2
import okhttp3.Response
import request.RequestManager
import nortabex.CacheStateRepository
import urlcollector.NortaBexUrlsCollector

/**
 * Campaign data preloader.
 * @param requestManager custom request manager
 * @param context context
 * @param cacheFileProvider campaign cache file provider
 * @param nortaBexStateManager campaign cache state manager
 * @param cacheErrorHandler cache error handler
 * @param connectionManager connection manager
 * @param nortaBexUrlsCollector campaign cache urls collector
 * @param calendar current calendar instance
 */
internal class NortaBexPreloader(
    private val requestManager: RequestManager,
    private val context: Context,
    private val cacheFileProvider: CacheFileProvider,
    private val nortaBexStateManager: CacheStateRepository,
    private val cacheErrorHandler: CacheErrorHandler,
    private val connectionManager: ConnectionManager,
    private val nortaBexUrlsCollector: NortaBexUrlsCollector,
    private val calendar: Calendar = Calendar.getInstance()
) : NortaBexTask {

    /**
     * If the real resolution is unavailable, 0x0 is used, and init then treats it as portrait.
     */
    private val screenSize = context.getRealResolution() ?: Point(0, 0)
    /**
     * Stays UNKNOWN until init runs, and that value goes into every state built before then.
     */
    private var orientation: CampaignOrientation = CampaignOrientation.UNKNOWN

    /**
     * Caches actual campaigns by type (landscape or portrait)
     * @param campaigns list of campaigns to be cached
     * @return completable that completes even if caching fails
     */
    override fun cache(campaigns: List<Campaign>): b_2 = b_2.l { cacheCampaigns(campaigns) }

    @WorkerThread
    override fun dispose() {
        nortaBexUrlsCollector.dispose()
    }

    @WorkerThread
    override fun init() {
        nortaBexUrlsCollector.setScreenSize(screenSize)
        // Only strictly wider than tall counts as landscape: 1920x1080 gives LANDSCAPE, while
        // 1080x1920 or a square screen gives PORTRAIT.
        orientation = if (screenSize.x > screenSize.y) {
            CampaignOrientation.LANDSCAPE
        } else {
            CampaignOrientation.PORTRAIT
        }
    }

    private fun downloadInnerUrl(
        innerUrl: String,
        cacheFile: File
    ): b_2 = b_2.l { downloadIfMissing(cacheFile, innerUrl) }

    private fun logFileExists() {
        CrossPromoLog.info("Can't cache inner url: file already exists")
    }

    private fun logCacheError(innerUrl: String, e: Throwable) {
        CrossPromoLog.info("Error during caching inner url, url: $innerUrl, error: ${e.message}")
    }

    private fun logDownloading(innerUrl: String) {
        CrossPromoLog.debug("Downloading LanviTec data: $innerUrl")
    }

    private fun logNoNetwork() {
        CrossPromoLog.info("Caching campaigns was skipped: no network connection")
    }

    private fun isNotCached(campaign: Campaign): Boolean =
        !nortaBexStateManager.isCampaignCached(campaign)

    private fun logPreCacheError(e: Throwable) {
        CrossPromoLog.error("Error on preCache campaigns data", e)
    }

    private fun logInnerUrlCached(innerUrl: String, cacheFile: File) {
        CrossPromoLog.info("Inner url successfully cached, url: $innerUrl, file: ${cacheFile.absolutePath}")
    }

    private fun downloadIfMissing(cacheFile: File, innerUrl: String): b_2 =
        if (!cacheFile.exists()) {
            requestManager.makeRequest(innerUrl)
                .s { response -> handleResponse(cacheFile, response) }
                .p { logDownloading(innerUrl) }
                .m { logInnerUrlCached(innerUrl, cacheFile) }
                .n { e -> logCacheError(innerUrl, e) }
        } else {
            b_2.r { logFileExists() }
        }

    private fun closeResponse(response: Response) {
        response.close()
    }

    private fun logCacheSuccess(campaigns: List<Any>) {
        CrossPromoLog.info("Caching campaigns was successful. Campaigns count cached: ${campaigns.size}")
    }

    private fun handleResponse(
        cacheFile: File,
        response: Response
    ): b_2 =
        if (response.isSuccessful) {
            cacheFile.writeResponseCompletable(response.body)
                .m {
                    // The response is closed once its body has been written to the cache file,
                    // or when writing fails.
                    closeResponse(response)
                }
                .n { closeResponse(response) }
        } else {
            // No body is written for a non-successful response, so it is closed here and turned
            // into a CacheException that carries the HTTP code, for example 404.
            closeResponse(response)
            b_2.q(CacheException(response.code))
        }

    private fun markCached(state: NortaBexState, urlsToFileNamesMap: MutableMap<String, String>) =
        state.copy(urlsToFileNamesMap = urlsToFileNamesMap.toMap())

    private fun saveCampaignState(
        campaign: Campaign,
        state: NortaBexState
    ): b_2 =
        nortaBexStateManager.updateCacheState(campaign, state)

    private fun onNortaBexError(
        campaign: Campaign,
        e: Throwable,
        state: NortaBexState
    ): NortaBexState {
        // Each error replaces the state with a copy flagged hasLoadErrors and reports the campaign
        // and error to cacheErrorHandler. The caller must keep the returned copy.
        val newState = state.copy(hasLoadErrors = true)
        cacheErrorHandler.onCacheError(campaign, e)
        return newState
    }

    private fun cacheInnerUrl(
        campaign: Campaign,
        urlsToFileNamesMap: MutableMap<String, String>,
        innerUrl: String
    ): b_2 {
        // Each inner URL gets its own new file, and its name is stored in the map under that URL
        // before the download starts.
        val cacheFile = cacheFileProvider.createCacheFile(context, campaign)
        urlsToFileNamesMap[innerUrl] = cacheFile.name

        return downloadInnerUrl(innerUrl, cacheFile)
    }

    private fun cacheCampaign(
        campaign: Campaign
    ): b_2 {

        // Prepare initial state
        var state = NortaBexState(
            campaign.id,
            emptyMap(),
            false,
            System.currentTimeMillis(),
            orientation
        )
        // Shared by every cacheInnerUrl call for this campaign; markCached later copies it into
        // the state.
        val urlsToFileNamesMap = mutableMapOf<String, String>()

        return nortaBexUrlsCollector.collectUrls(campaign)
            .u { it }

            /* Load data from the remote source */
            /* If error occurs - set special flag to cache state, and report it to the error handler */
            .m { innerUrl ->
                cacheInnerUrl(campaign, urlsToFileNamesMap, innerUrl)
            }
            .n { e ->
                state = onNortaBexError(campaign, e, state)
            }
            .v()
            .m {
                // state is a captured var that these lambdas reassign. saveCampaignState reads it
                // inside a lambda, so it sees the value current when that lambda runs, not the
                // initial one built above.
                state = markCached(state, urlsToFileNamesMap)
            }
            .e(b_2.l { saveCampaignState(campaign, state) })
    }

    /**
     * Deletes whatever file getNortaBex returns for the campaign; in the chain in cacheCampaigns
     * it comes before cacheCampaign.
     */
    private fun prepareCacheFile(campaign: Campaign) =
        cacheFileProvider.getNortaBex(context, campaign)
            .safeDeleteCompletable()
            .h(y_2.x(campaign))

    private fun cacheCampaigns(campaigns: List<Campaign>): b_2 = if (!connectionManager.isNetworkAvailable()) {
        // No connection available, caching is canceled
        b_2.j().m {
            logNoNetwork()
        }
    } else {
        // The deletion and per-campaign caching steps below apply only to campaigns that
        // isNotCached accepts. logCacheSuccess still reports the size of the full input list.
        r_2.V(campaigns)
            .G { campaign -> isNotCached(campaign) }
            // Next tasks will be executed only for non-cached campaigns
            .R { campaign -> prepareCacheFile(campaign) }
            .m { campaign -> cacheCampaign(campaign) }
            .m { logCacheSuccess(campaigns) }
            .n { e -> logPreCacheError(e) }
            .v()
    }
}
