/*
 * Keeps the user's region, its source and the server GDPR vendor list version in stored
 * preferences, and refreshes them from the loader whenever a session reaches the resumed state or
 * a caller asks. A refresh starts only when the RefreshGate's tryStartRefresh succeeds, and both
 * the success and the error path call finishRefresh to release it. A successful load writes the
 * source SERVER, then the region, then the version. setRegion instead marks the source MANUAL.
 * Region observers read straight from the region preference.
 */
package com.lorrafen.region

import com.lorrafen.consent.log.ConsentLog
import com.lorrafen.consent.ui.RefreshGate
import com.lorrafen.lifecycle.session.SessionManager
import com.lorrafen.lifecycle.session.STATE_RESUMED
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.subscribeBy

internal class AppliesProviderImpl(
    sessionTracker: SessionManager,
    settings: AppliesSettings,
    private val appliesLoader: AppliesLoader,
) : AppliesProvider {

    /**
     * refresh claims and releases this gate; refreshAndGetRegion waits on it before reading the
     * stored region.
     */
    private val refreshState = RefreshGate()

    private val regionPreference = settings.region

    private val regionSourcePreference = settings.regionSource

    private val serverGdprVendorListVersionPreference = settings.serverGdprVendorListVersion

    /**
     * distinctUntilChanged collapses consecutive equal regions, so a refresh that writes an
     * unchanged region gives observers no new value.
     */
    private val regionObservable: Observable<Region> =
        regionPreference.asObservable().distinctUntilChanged()

    /**
     * Each session's state stream is flattened in, and every resumed state calls refresh, which
     * logs and returns if a refresh is already running.
     */
    init {
        sessionTracker.sessionChanges
            .flatMap { it.stateChanges }
            .filter { it == STATE_RESUMED } // session started
            .subscribeBy(onNext = { refresh() })
    }

    override fun observeRegion(): Observable<Region> = regionObservable

    /**
     * fromCallable calls refresh only on subscription. The region is read after awaitRefresh
     * emits, so it holds the newly loaded value, or the previous one if the load failed.
     */
    override fun refreshAndGetRegion(): Single<Region> {
        return Single
            .fromCallable { refresh() } // Start refresh process
            .flatMap { refreshState.awaitRefresh() }
            .flatMap { Single.just(regionPreference.get()) }
    }

    override val region: Region
        get() = regionPreference.get()

    override val regionSource: RegionSource
        get() = regionSourcePreference.get()

    /**
     * Any later server refresh overwrites both this region and the MANUAL source.
     */
    override fun setRegion(value: Region) {
        regionSourcePreference.set(RegionSource.MANUAL)
        regionPreference.set(value)
    }

    override val serverGdprVendorListVersion: Int
        get() = serverGdprVendorListVersionPreference.get()

    override fun observeServerGdprVendorListVersion(): Observable<Int> {
        return serverGdprVendorListVersionPreference.asObservable()
    }

    private fun refresh() {
        if (!refreshState.tryStartRefresh()) {
            ConsentLog.i("[AppliesProvider] Refresh already in progress, skipped")
            return
        }

        ConsentLog.i("[AppliesProvider] refresh started")

        appliesLoader.loadApplies()
            .subscribeBy(
                { error: Throwable ->
                    ConsentLog.i("[AppliesProvider] Error on Applies refresh: ${error.message}")
                    // On error only the gate is released, and the stored region, source and
                    // version keep their previous values.
                    refreshState.finishRefresh()
                },
                { value: AppliesData ->
                    ConsentLog.d("[AppliesProvider] Applies data updated, data=$value")
                    regionSourcePreference.set(RegionSource.SERVER)
                    regionPreference.set(value.region)
                    serverGdprVendorListVersionPreference.set(value.gdprVendorListVersion)
                    refreshState.finishRefresh()
                }
            )
    }
}
