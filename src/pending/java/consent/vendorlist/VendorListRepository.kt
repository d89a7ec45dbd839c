/*
 * Keeps the GDPR vendor list in a JSON cache file, with its version and languages in settings, and
 * refreshes it from the network when the cache is stale. The init block turns four triggers into
 * refreshVendorList calls, and loadVendorList can also call it. refreshGate guards each refresh,
 * and loadVendorList waits on that gate before reading the cache. A successful refresh writes the
 * file, then the settings, then emits on updates.
 */
package consent.vendorlist

import android.content.Context
import applies.AppliesProvider
import applies.Region
import com.lorrafen.extensions.getSupportedLanguages
import com.google.gson.Gson
import consent3.ConsentState
import consent.log.ConsentLog
import consent.util.RefreshState
import vendorlist.VendorListDto
import vendorlist.VendorListMapper
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Single
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.io.File

internal class VendorListRepository(
    localeChangedObservable: Observable<Unit>,
    private val settings: ConsentStateSource,
    private val context: Context,
    private val appliesProvider: AppliesProvider,
    private val requestManager: VendorListLoader,
    private val gson: Gson = Gson(),
    private val mapper: VendorListMapper = VendorListMapper()
) : VendorListSource {

    private val cacheFile
        get() = File(context.filesDir, "vendor_list.json")

    private val deviceLanguage: String
        get() = context.getSupportedLanguages()

    /**
     * The cache is fresh only when the stored version is known (not -1), is at least the server
     * version, and was requested in the current device language. For example, stored 120 against
     * server 118 in the same language gives true, but a locale switch makes it false.
     */
    private val isCacheUpToDate: Boolean
        get() {
            val version = settings.version.get()
            return (version >= appliesProvider.gdprVendorListVersion) && (version != -1) && (deviceLanguage == settings.vendorListRequestedLanguage.get())
        }

    /**
     * refreshVendorList opens and closes this gate, and loadVendorList waits for it to close.
     */
    private val refreshGate = RefreshState()

    private val updates = PublishSubject.create<Unit>()

    init {
        // Each trigger runs refreshVendorList, which still skips when the cache is fresh. The
        // startup source emits at most once, and never when the stored requested language is
        // empty. The region source flags only a change from a non-EU region to EU, so a repeated
        // EU value and the unflagged seed pair are filtered out.
        Observable.merge(
            // Fires once on start if the locale changed since the last vendor list request
            Observable.create<Unit> { emitter: ObservableEmitter<Unit> ->
                val language = settings.vendorListRequestedLanguage.get()
                if (language.isNotEmpty() && (deviceLanguage != language)) {
                    emitter.onNext(Unit)
                }
            }
                .doOnNext { ConsentLog.info("[VendorList] locale change when app was killed detected") },
            localeChangedObservable
                .doOnNext { ConsentLog.info("[VendorList] locale changed") },
            appliesProvider.observeGdprVendorListVersion()
                .filter { it != -1 }
                .doOnNext { ConsentLog.info("[VendorList] server version changed, version=$it") },
            appliesProvider.observeRegion()
                .scan(
                    Pair(
                        false,
                        appliesProvider.region
                    )
                ) { acc, newRegion ->
                    Pair(acc.second != Region.EU && newRegion == Region.EU, newRegion)
                }
                .filter { it.first }
                .doOnNext { ConsentLog.info("[VendorList] move to EU detected") }
        )
            .doOnNext { refreshVendorList() }
            .subscribe()
    }

    override val version: Int
        get() = settings.version.get()

    override val vendorLanguage: String
        get() = settings.language.get()

    override fun observeUpdates(): Observable<Unit> {
        return updates
    }

    override fun hasVersion(): Boolean {
        return version != -1
    }

    override fun loadVendorList(): Single<VendorListData> {
        // When the cache is stale, the refresh starts at subscription time and the file is read
        // once the gate reopens. So a skipped or failed refresh still reads the old file, which
        // can then fail version validation or fail because the file is missing.
        return if (isCacheUpToDate) {
            ConsentLog.info("[VendorList] vendor list requested, cached version is actual")
            loadCachedVendorList()
        } else {
            ConsentLog.info("[VendorList] vendor list requested, outdated version detected")

            Single.fromCallable { refreshVendorList() }
                .flatMap { refreshGate.waitForRefreshFinish() }
                .flatMap { loadCachedVendorList() }
        }
    }

    private fun loadCachedVendorList(): Single<VendorListData> {
        return Single.fromCallable { cacheFile.readText() }
            .map { gson.fromJson(it, VendorListDto::class.java) }
            .map { mapper.map(settings.language.get(), it) }
            .subscribeOn(Schedulers.io())
            .map { validateVersion(it) }
            .map { filterActiveVendors(it) }
    }

    private fun validateVersion(data: VendorListData): VendorListData {
        // For example, a cached 117 against server 118 throws, while equal versions pass.
        if (data.version < appliesProvider.gdprVendorListVersion) {
            throw Exception("[VendorList] couldn't load vendor list, loaded version < server")
        }
        return data
    }

    private fun filterActiveVendors(data: VendorListData): VendorListData {
        return data.copy(vendors = data.vendors.filter { it.isActive })
    }

    private fun refreshVendorList() {
        // Outside the EU, a refresh goes ahead only once a consent state is known. Inside the EU,
        // this check always passes.
        if ((appliesProvider.region != Region.EU) && (settings.state.get() == ConsentState.UNKNOWN)) {
            ConsentLog.info("[VendorList] Region is not EU and gdpr consent state is unknown, load skipped")
            return
        }

        if (isCacheUpToDate) {
            ConsentLog.info("[VendorList] vendor list is already updated, skipped")
            return
        }

        if (refreshGate.tryStartRefresh()) {
            ConsentLog.info("[VendorList] refresh started")
            // The language is captured before the request, so the stored requested language
            // matches what was asked even if the locale changes meanwhile. A missing language
            // header or body throws inside the chain and reaches onError, which reopens the gate.
            val language = deviceLanguage
            requestManager.load(language)
                .map { response ->
                    response.use {
                        val lang = it.header("X-Easy-Consent-Language")!!
                        Pair(lang, it.body!!.string())
                    }
                }
                .map { (lang, json) ->
                    Pair(
                        json,
                        mapper.map(lang, gson.fromJson(json, VendorListDto::class.java))
                    )
                }
                .subscribeBy(
                    onError = { throwable ->
                        ConsentLog.error("[VendorList] Error on vendor list refresh: ${throwable.message}")
                        refreshGate.notifyRefreshFinished()
                    },
                    onSuccess = { (json, result) ->
                        try {
                            // The file is written before the settings, so if the write fails the
                            // stored version stays unchanged and the cache stays stale.
                            cacheFile.writeText(json)
                            settings.version.set(result.version)
                            settings.language.set(result.language)
                            // The server may answer in another language. Storing the requested
                            // language, which isCacheUpToDate compares, stops repeated refreshes
                            // in that case.
                            settings.vendorListRequestedLanguage.set(language)

                            ConsentLog.info("[VendorList] Vendor list updated, version=${result.version}")
                            updates.onNext(Unit)
                        } catch (e: Exception) {
                            ConsentLog.error("[VendorList] Error on vendor list refresh: ${e.message}")
                        } finally {
                            // This runs on both success and exception, so callers waiting in
                            // loadVendorList are always released.
                            refreshGate.notifyRefreshFinished()
                        }
                    }
                )
        } else {
            ConsentLog.info("[VendorList] Refresh already in progress, skipped")
        }
    }
}
