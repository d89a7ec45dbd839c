/*
 * Stores the region, region source and GDPR vendor list version in preferences and refreshes them
 * from AppliesApi. A refresh starts when a session reaches state 101 and on each refreshApplies
 * call. refreshGuard lets only one fetch run at a time, and refreshApplies waits on it before
 * emitting the stored region.
 */
package applies

import consent.util.RefreshState
import logging.ConsentLogger
import nl.r_2
import nl.y_2
import nm.h
import nm.k
import session.SessionTracker

class RegionAppliesProvider(
    sessionTracker: SessionTracker,
    settings: AppliesSettings,
    private val requestManager: AppliesApi
) : AppliesProvider {
    private val regionPreference = settings.region
    private val regionSourcePreference = settings.regionSourcePreference
    private val gdprVendorListVersionPreference = settings.gdprVendorListVersionPreference
    /**
     * Built once at construction, so every observeRegion caller gets the same object.
     */
    private val regionObservable = regionPreference.a().w()
    private val refreshGuard = RefreshState()

    init {
        sessionTracker.observeSession()
            .J { it.state }
            .G { it.isStartedSession() }
            .k { onSessionStarted() }
    }

    // 101 is the state of a started session
    private fun Int.isStartedSession() = this == 101

    private fun onSessionStarted() {
        refreshFromServer()
    }

    override val regionSource: RegionSource
        get() = regionSourcePreference.get()

    override val gdprVendorListVersion: Int
        get() = gdprVendorListVersionPreference.get()

    override var region: Region
        get() = regionPreference.get()
        set(value) {
            // The source is written first, so a manual choice is marked MANUAL until a successful
            // server refresh overwrites both.
            regionSourcePreference.set(RegionSource.MANUAL)
            regionPreference.set(value)
        }

    override fun refreshApplies(): y_2<Region> {
        // The lambdas run in order: start a refresh, wait on refreshGuard, then read the stored
        // region. If another fetch holds the guard, this call's fetch is skipped and the region
        // comes from that fetch, or stays unchanged if it failed.
        return y_2.v { refreshAndComplete() }
            .r { waitForRefreshGuard() }
            .r { emitRegion() }
    }

    override fun observeGdprVendorListVersion(): r_2<Int> {
        return gdprVendorListVersionPreference.a()
    }

    override fun observeRegion(): r_2<Region> {
        return regionObservable
    }

    private fun refreshAndComplete() {
        refreshFromServer()
    }

    private fun waitForRefreshGuard(): y_2<Unit> {
        return refreshGuard.waitForRefreshFinish()
    }

    private fun emitRegion(): y_2<Region> {
        return y_2.x(regionPreference.get())
    }

    private fun refreshFromServer() {
        // A second call made while a fetch is still pending only logs and returns.
        if (!refreshGuard.tryStartRefresh()) {
            ConsentLogger.logger.debug("[AppliesProvider] Refresh already in progress, skipped")
            return
        }

        ConsentLogger.logger.debug("[AppliesProvider] refresh started")

        // Both callbacks call notifyRefreshFinished last, so the guard is released on failure too
        // and waiters read values only after all three are written.
        requestManager.fetchApplies().h(
            onError = { exception ->
                ConsentLogger.logger.debug("[AppliesProvider] Error on Applies refresh: ${exception.message}")
                refreshGuard.notifyRefreshFinished()
            },
            onSuccess = { appliesData ->
                ConsentLogger.logger.info("[AppliesProvider] Applies data updated, data=$appliesData")

                regionSourcePreference.set(RegionSource.SERVER)
                regionPreference.set(appliesData.region)
                gdprVendorListVersionPreference.set(appliesData.gdprVendorListVersion)

                refreshGuard.notifyRefreshFinished()
            }
        )
    }

}
