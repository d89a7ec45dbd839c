/*
 * Keeps a vendor list as JSON in the app's files directory and returns it as a VendorList,
 * downloading it again when the cache is stale. The cache counts as stale when its stored version
 * is -1, when that version is below the server's, or when the current locale tag differs from the
 * language last requested. The init block merges four triggers into tryRefresh: a locale change
 * while the app was closed, a live locale change, a new server version, and a move into the EU.
 * RefreshGate lets a refresh start only when tryStartRefresh allows it. loadVendorList waits on
 * the gate and then reads the file, and refreshFinishedObservable emits after each successful
 * save.
 */
package com.lorrafen.consent2.agreement.gdpr.vendorlist

import android.annotation.SuppressLint
import android.content.Context
import com.lorrafen.consent.gdpr.GdprStatus
import com.lorrafen.consent.ui.RefreshGate
import com.lorrafen.consent.log.ConsentLog
import com.lorrafen.consent2.agreement.gdpr.vendorlist.dto.VendorListDto
import com.lorrafen.consent2.agreement.gdpr.vendorlist.dto.VendorListMapper
import com.lorrafen.extensions.localeTag
import com.lorrafen.region.AppliesProvider
import com.lorrafen.region.Region
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.io.File

@SuppressLint("CheckResult")
internal class VendorListRepository(
    localeChangedObservable: Observable<Unit>,
    private val settings: VendorListObservables,
    private val context: Context,
    private val appliesProvider: AppliesProvider,
    private val requestManager: VendorListApi,
    private val gson: Gson = Gson(),
    private val mapper: VendorListMapper = VendorListMapper()
) : VendorListSource {

    private val refreshState = RefreshGate()
    private val refreshFinishedSubject = PublishSubject.create<Unit>()

    init {
        // Subscribed once, in the constructor, so every trigger below stays active for the
        // repository's lifetime.
        Observable.merge(
            Observable.create<Unit> { emitter -> // On app started when language changed after it was closed
                val cachedLanguage = settings.vendorListRequestedLanguage.get()
                // An empty stored language means nothing was ever saved, so a first launch is not
                // treated as a locale change.
                if (cachedLanguage.isNotEmpty() && acceptLanguage != cachedLanguage) {
                    emitter.onNext(Unit)
                }
            }
                .doOnNext {
                    ConsentLog.v("[VendorList] locale change when app was killed detected")
                },
            localeChangedObservable
                .doOnNext {
                    ConsentLog.v("[VendorList] locale changed")
                },
            appliesProvider.observeServerGdprVendorListVersion()
                .filter { it != -1 }
                .doOnNext {
                    ConsentLog.v("[VendorList] server version changed, version=${it}")
                },
            appliesProvider.observeRegion()
                .scan<Pair<Boolean, Region>>(false to appliesProvider.region) { state, newRegion ->
                    val isEuLoad = (state.second != Region.EU) && (newRegion == Region.EU)
                    isEuLoad to newRegion
                }
                .filter { it.first }
                .doOnNext {
                    ConsentLog.v("[VendorList] move to EU detected")
                }
        )
            .doOnNext { tryRefresh() }
            .subscribe()
    }

    override val refreshFinishedObservable: Observable<Unit>
        get() = refreshFinishedSubject

    private val cacheFile: File
        get() = File(context.filesDir, "vendor_list.json")

    private val acceptLanguage: String
        get() = context.localeTag

    /**
     * Example: stored 5 against server 6 is stale. Stored 6 against server 6, with a matching
     * locale, is up to date. A stored -1 means nothing has been saved yet.
     */
    private fun isCacheUpToDate(): Boolean {
        return vendorListVersion >= appliesProvider.serverGdprVendorListVersion
                && vendorListVersion != -1
                && acceptLanguage == settings.vendorListRequestedLanguage.get()
    }

    override val vendorListVersion: Int
        get() = settings.vendorListVersion.get()

    override val vendorListLanguage: String
        get() = settings.vendorListLanguage.get()

    override fun hasCachedVendorList(): Boolean {
        return vendorListVersion != -1
    }

    override fun loadVendorList(): Single<VendorList> {
        if (isCacheUpToDate()) {
            ConsentLog.v("[VendorList] vendor list requested, cached version is actual")
            return loadCachedVendorList()
        } else {
            ConsentLog.v("[VendorList] vendor list requested, outdated version detected")
            // tryRefresh may skip. awaitRefresh then waits for the gate before the file is read.
            return Single.fromCallable { tryRefresh() }
                .flatMap { refreshState.awaitRefresh() }
                .flatMap { loadCachedVendorList() }
        }
    }

    private fun loadCachedVendorList(): Single<VendorList> {
        return Single.fromCallable { cacheFile.readText() }
            .map(::parseVendorListJson)
            .map { vendorListDTO -> mapper.toVendorList(settings.vendorListLanguage.get(), vendorListDTO) }
            .subscribeOn(Schedulers.io())
            .map {
                // A cached file older than the server version fails the Single instead of
                // returning stale data.
                val serverVendorListVersion = appliesProvider.serverGdprVendorListVersion
                if (it.version < serverVendorListVersion) {
                    throw Exception("[VendorList] couldn't load vendor list, loaded version < server")
                }
                return@map it
            }
            .map {
                // Only active vendors reach callers, while the file keeps them all.
                return@map it.copy(vendors = it.vendors.filter { vendor -> vendor.isActive })
            }
    }

    private fun parseVendorListJson(json: String): VendorListDto {
        return gson.fromJson(json, VendorListDto::class.java)
    }

    private fun tryRefresh() {
        // Skips only when both conditions hold. An EU user, or one with a known status, still
        // refreshes.
        if (appliesProvider.region != Region.EU && settings.state.get() == GdprStatus.UNKNOWN) {
            ConsentLog.v("[VendorList] Region is not EU and gdpr consent state is unknown, load skipped")
            return
        }

        if (isCacheUpToDate()) {
            ConsentLog.v("[VendorList] vendor list is already updated, skipped")
            return
        }

        // Returns false while another refresh holds the gate.
        val isRefreshStarted = refreshState.tryStartRefresh()
        if (!isRefreshStarted) {
            ConsentLog.v("[VendorList] Refresh already in progress, skipped")
            return
        }

        ConsentLog.v("[VendorList] refresh started")

        // Captured before the request, so the stored requested language matches what was sent even
        // if the locale changes meanwhile.
        val requestedLanguage = acceptLanguage

        requestManager.load(requestedLanguage)
            .map { response ->
                response.use {
                    // The server's reported language can differ from the requested one. A missing
                    // header or body throws here and ends in onError.
                    val serverLanguage = response.header("X-Easy-Consent-Language")!!
                    val json = it.body!!.string()
                    return@map serverLanguage to json
                }
            }
            .map { (language, json) -> json to mapper.toVendorList(language, parseVendorListJson(json)) }
            .subscribeBy(
                onError = {
                    ConsentLog.e("[VendorList] Error on vendor list refresh: ${it.message}")
                    refreshState.finishRefresh()
                },
                onSuccess = { (json, vendorList) ->
                    try {
                        // The file is written before the settings, so if the write throws, the
                        // stored version and languages stay as they were.
                        cacheFile.writeText(json)
                        settings.apply {
                            vendorListVersion.set(vendorList.version)
                            vendorListLanguage.set(vendorList.language)
                            vendorListRequestedLanguage.set(requestedLanguage)
                        }
                        ConsentLog.v("[VendorList] Vendor list updated, version=${vendorList.version}")
                        // Emitted only after the file and settings are both saved.
                        refreshFinishedSubject.onNext(Unit)
                    } catch (e: Exception) {
                        ConsentLog.e("[VendorList] Error on vendor list refresh: ${e.message}")
                    } finally {
                        // Releases the gate on every success path, as onError does, so later
                        // refreshes can start.
                        refreshState.finishRefresh()
                    }
                }
            )
    }

}
