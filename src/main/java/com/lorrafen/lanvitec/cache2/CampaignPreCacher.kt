/*
 * Downloads the resource URLs of cacheable campaigns that are not yet cached into files and saves
 * one cache state per campaign. Call init before run: init prepares the URL collector with the
 * screen size and sets the orientation. Until then, each state's orientation stays UNKNOWN. run
 * defers all work to subscription. Campaigns are filtered by type and by cached state, and each
 * one's directory is deleted before its URLs are downloaded one after another. A failed download
 * marks that campaign's state as having load errors, and the state is saved anyway. Errors for the
 * whole run are logged and then swallowed.
 */
package com.lorrafen.lanvitec.cache2

import android.content.Context
import android.graphics.Point
import com.lorrafen.lanvitec.CallbackRequester
import com.lorrafen.lanvitec.cache.CampaignFiles
import com.lorrafen.lanvitec.cache.error.CacheErrorListener
import com.lorrafen.lanvitec.cache.error.CacheException
import nortabex.CacheStateManager as NortaBexStateManager
import campaign.cache.NortaBexState
import com.lorrafen.lanvitec.cache.loader.CacheLoader
import com.lorrafen.lanvitec.file.safeDeleteCompletable
import com.lorrafen.lanvitec.file.writeResponseCompletable
import com.lorrafen.lanvitec.model.CacheableCampaign
import com.lorrafen.lanvitec.model.Campaign2
import com.lorrafen.extensions.getRealScreenSize
import com.lorrafen.net.ConnectivityMonitor
import com.lorrafen.promo.module.LanviTecModule
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.io.File
import java.util.Calendar
import java.util.LinkedHashMap
import okhttp3.Response

internal class CampaignPreCacher(
    private val requestManager: CallbackRequester,
    private val context: Context,
    private val cacheFileProvider: CampaignFiles,
    private val nortaBexStateManager: NortaBexStateManager,
    private val cacheErrorHandler: CacheErrorListener,
    private val connectionManager: ConnectivityMonitor,
    private val nortaBexUrlsCollector: CacheLoader,
    private val calendar: Calendar = Calendar.getInstance()
) : NortaBexTask {

    /**
     * A null real size falls back to 0,0, which init then treats as PORTRAIT because x > y is
     * false.
     */
    private val screenSize: Point = context.getRealScreenSize() ?: Point(0, 0)
    /**
     * cacheCampaign reads this when it builds each state, so only init changes it from UNKNOWN.
     */
    private var screenOrientation: NortaBexState.CampaignOrientation =
        NortaBexState.CampaignOrientation.UNKNOWN

    override fun run(campaigns: List<Campaign2>): Completable {
        // Deferring means the network check and the cached-state filter run at each subscription,
        // not when run is called.
        return Completable.defer { cacheCampaigns(campaigns) }
    }

    override fun dispose() {
        nortaBexUrlsCollector.dispose()
    }

    override fun init() {
        nortaBexUrlsCollector.prepare(screenSize)
        // A square screen counts as PORTRAIT, and so does 1080x1920, because only a strictly wider
        // x gives LANDSCAPE.
        screenOrientation =
            if (screenSize.x > screenSize.y) NortaBexState.CampaignOrientation.LANDSCAPE
            else NortaBexState.CampaignOrientation.PORTRAIT
    }

    private fun cacheCampaigns(campaigns: List<Campaign2>): Completable {
        // When offline, the run completes at once without touching files or saved state.
        if (!connectionManager.isNetworkAvailable) {
            return Completable.complete().doOnComplete {
                LanviTecModule.instance.logFine("Caching campaigns was skipped: no network connection")
            }
        }
        // flatMapSingle passes a campaign on only after its directory is deleted, so
        // downloadIfMissing never skips files left over in it. Deletions may overlap and emit out
        // of order, while concatMapCompletable caches campaigns strictly one at a time in that
        // emitted order.
        return Observable.fromIterable(campaigns)
            .ofType(CacheableCampaign::class.java)
            .filter { campaign -> !nortaBexStateManager.isCampaignCached(campaign) }
            .flatMapSingle { campaign ->
                cacheFileProvider.getCampaignDir(context, campaign)
                    .safeDeleteCompletable()
                    .andThen(Single.just(campaign))
            }
            .concatMapCompletable { campaign -> cacheCampaign(campaign) }
            .doOnComplete {
                LanviTecModule.instance.logFine("Caching campaigns was successful. Campaigns count cached: ${campaigns.size}")
            }
            .doOnError { e ->
                LanviTecModule.instance.logSevereWithThrowable(
                    "Error on preCache campaigns data",
                    e
                )
            }
            .onErrorComplete()
    }

    private fun cacheCampaign(campaign: CacheableCampaign): Completable {
        // The lambdas below capture this var and replace it with copies. The deferred update then
        // reads the final value.
        var state = NortaBexState(
            campaignId = campaign.id,
            urlsToFileNamesMap = emptyMap(),
            hasLoadErrors = false,
            cacheTimestamp = System.currentTimeMillis(),
            orientation = screenOrientation
        )

        // A LinkedHashMap keeps the URLs in their loaded order. A repeated URL overwrites its
        // earlier entry, so only its last file name is kept.
        val urlsToFileNamesMap: MutableMap<String, String> = LinkedHashMap()
        return nortaBexUrlsCollector.loadUrls(campaign)
            .flattenAsObservable { it }
            .concatMapCompletable { url ->
                val cacheFile = cacheFileProvider.createCacheFile(context, campaign)
                urlsToFileNamesMap[url] = cacheFile.name
                cacheInnerUrl2(url, cacheFile)
            }
            .doOnError { error ->
                state = state.copy(hasLoadErrors = true)
                // The first error stops the remaining URLs. onErrorComplete turns it into
                // completion, so the next doOnComplete still stores the map built so far,
                // including the failed URL's entry. The state is then saved with hasLoadErrors
                // true.
                cacheErrorHandler.onCacheError(campaign, error)
            }
            .onErrorComplete()
            .doOnComplete { state = state.copy(urlsToFileNamesMap = urlsToFileNamesMap.toMap()) }
            // deferred so the state is read on subscription, after the downloads have finished
            .andThen(Completable.defer { nortaBexStateManager.updateCacheState(campaign, state) })
    }

    private fun cacheInnerUrl2(url: String, cacheFile: File): Completable {
        // Deferring makes the exists check happen when concatMap subscribes, after the previous
        // URL's download has finished.
        return Completable.defer { downloadIfMissing(cacheFile, url) }
    }

    private fun downloadIfMissing(
        cacheFile: File,
        url: String
    ): Completable {
        return if (!cacheFile.exists()) {
            // writeResponse closes the response on both success and failure.
            requestManager.requestCallback(url)
                .flatMapCompletable { response: Response -> writeResponse(cacheFile, response) }
                .doOnSubscribe {
                    LanviTecModule.instance.logInfo("Downloading LanviTec data: $url")
                }
                .doOnComplete {
                    LanviTecModule.instance.logFine(
                        "Inner url successfully cached, url: $url, file: ${cacheFile.absolutePath}"
                    )
                }
                .doOnError { e: Throwable ->
                    LanviTecModule.instance.logFine(
                        "Error during caching inner url, url: $url, error: ${e.message}"
                    )
                }
        } else {
            Completable.fromAction {
                LanviTecModule.instance.logFine(
                    "Can't cache inner url: file already exists"
                )
            }
        }
    }

    /**
     * A non-success code fails with its status, so a 404 becomes CacheException(404). In
     * cacheCampaign this ends that campaign's URL loop.
     */
    private fun writeResponse(cacheFile: File, response: Response): Completable = if (response.isSuccessful) {
        cacheFile.writeResponseCompletable(response.body).doFinally { response.close() }
    } else Completable.fromAction { response.close() }.andThen(Completable.error(CacheException(response.code)))

}
