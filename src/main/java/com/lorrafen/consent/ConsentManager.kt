/*
 * Drives the consent flow: it decides which consent screen, if any, comes next and publishes that
 * choice as a request state. It also exposes one combined snapshot of LAT, region, GDPR and CCPA
 * consent. start() must run first: when needed it detects region and UI variant within 3000 ms,
 * then emits the first state, and screens report back through refreshConsent and resetConsent.
 * Subscriptions made at construction mark the first check done on FINISH and recheck on each
 * session resume. They also set CCPA to accepted in US_CA and forward region and LAT changes to
 * the event source.
 */
package com.lorrafen.consent

import com.lorrafen.activity.state.ActivityProvider
import com.lorrafen.consent.abtest.UiVariant
import com.lorrafen.consent.abtest.UiVariantProvider
import com.lorrafen.consent.events.ConsentEventSource
import com.lorrafen.region.AppliesProvider
import com.lorrafen.region.Region
import com.lorrafen.consent.lat.LatProvider
import com.lorrafen.consent.log.ConsentLog
import com.lorrafen.consent.state.ccpa.CcpaRepository
import com.lorrafen.consent.state.ccpa.CcpaState
import com.lorrafen.consent.ccpa.CcpaConsentState
import com.lorrafen.consent.ccpa.CcpaStatus
import com.lorrafen.consent.gdpr.GdprConsentState
import com.lorrafen.consent.gdpr.GdprStatus
import com.lorrafen.consent.ui.isConsentActivity
import com.lorrafen.lifecycle.session.SessionManager
import com.lorrafen.lifecycle.session.STATE_RESUMED
import com.lorrafen.net.ConnectivityProvider
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

internal class ConsentManager(
    private val settings: ConsentSettings,
    private val logger: ConsentEventSource,
    private val easyManager: CcpaConsentState,
    private val gdprManager: GdprConsentState,
    private val ccpaManager: CcpaRepository,
    private val appliesProvider: AppliesProvider,
    private val latProvider: LatProvider,
    sessionTracker: SessionManager,
    private val activityTracker: ActivityProvider,
    private val consent: ConsentController,
    private val uiTestController: UiVariantProvider,
    private val connectionManager: ConnectivityProvider,
) : ConsentManager2 {

    /**
     * Being a BehaviorSubject, new subscribers get the latest state at once, and the first-run
     * watcher in init sees a FINISH pushed from any path.
     */
    private val requestStates = BehaviorSubject.create<ConsentRequestState>()

    override val popupVariant: UiVariant get() = settings.uiVariant.get()

    override val isConsentRequired: Boolean get() = settings.initialCheck.get()

    override val consentConfig: CcpaConsentState get() = easyManager

    override val regionState: GdprConsentState get() = gdprManager

    override val consentCache: CcpaRepository get() = ccpaManager

    override fun observeConsent(): Observable<ConsentInfo> = consentAds
    override fun observeApplies(): Observable<Boolean> = settings.initialCheck.asObservable()

    /**
     * Consecutive duplicates are dropped, so a FINISH emitted by a resume check and again by
     * resetConsent reaches observers once.
     */
    override fun observeConsentEvents(): Observable<ConsentRequestState> = requestStates.distinctUntilChanged()

    override fun resetConsent() {
        ConsentLog.logConfig("[ConsentManager] ads consent provided")
        requestStates.onNext(ConsentRequestState.FINISH)
    }

    /**
     * The easy state is not re-checked here, so the choice is only between the GDPR ads screen and
     * FINISH.
     */
    override fun refreshConsent() {
        ConsentLog.logConfig("[ConsentManager] easy consent provided")
        if (shouldShowAdsConsent()) {
            requestStates.onNext(ConsentRequestState.SHOW_ADS_CONSENT)
        } else {
            requestStates.onNext(ConsentRequestState.FINISH)
        }
    }

    override fun start(): Completable {
        ConsentLog.logConfig("[ConsentManager] consent flow started")
        // Detection is skipped only when a region is known and the first check has finished; in
        // every other case the 3000 ms detection runs. After the Completable completes, emitState
        // pushes a state.
        return if (appliesProvider.region != Region.UNKNOWN && isConsentRequired) {
            Completable.complete()
        } else {
            detectRegionAndUiVariant(MAX_DETECT_MS)
        }.doOnComplete {
            emitState()
        }
    }

    /**
     * The merged sources only trigger a rebuild; each snapshot is read from the providers' current
     * getters. The LAT and region streams skip their first emission, startWith(Unit) yields a
     * snapshot on subscribe, and distinctUntilChanged drops snapshots equal to the previous one.
     */
    private val consentAds: Observable<ConsentInfo> = Observable.merge(
        latProvider.latChanges().skip(1).map { _ -> Unit },
        appliesProvider.observeRegion().skip(1).map { _ -> Unit },
        gdprManager.observeChanges,
        ccpaManager.observeChanges
    )
        .startWith(Unit)
        .map<ConsentInfo> {
            ConsentInfoImpl(
                isLatEnabled = latProvider.isLatEnabled(),
                region = appliesProvider.region,

                isCcpa = ccpaManager.isApplied,
                ccpaConsentState = ccpaManager.state,
                ccpaString = ccpaManager.ccpaString,

                gdprConsentState = gdprManager.state,
                isGdpr = gdprManager.isApplied,
                tcfString = gdprManager.tcfString,
                gdprBoolPartnersConsent = gdprManager.boolPartnerConsents,
                gdprIabPartnersConsent = gdprManager.iabPartnerConsents
            )
        }
        .distinctUntilChanged()

    /**
     * On first run this waits for the first FINISH and persists initialCheck as true, which lets
     * later starts skip detection and enables the resume check.
     */
    init {
        if (!settings.initialCheck.get()) {
            requestStates
                .filter { it == ConsentRequestState.FINISH }
                .firstOrError()
                .subscribeBy(
                    onSuccess = {
                        ConsentLog.logConfig("[ConsentManager] initial check passed")
                        settings.initialCheck.set(true)
                    }
                )
        }

        // on next show
        sessionTracker
            .sessionChanges
            .flatMap { it.stateChanges }
            .filter { state -> state == STATE_RESUMED && settings.initialCheck.get() }
            .doOnNext { ConsentLog.logFine("[ConsentManager] check for next show started") }
            .switchMapSingle { updateRegionAndVariant(1000).andThen(Single.fromCallable { computeAndEmitState() }) }
            .filter {
                // After each resume, region and variant are refreshed within 1000 ms and the new
                // state is emitted; switchMapSingle drops a pending refresh when another resume
                // arrives. Preferences open only for a non-FINISH state while no consent activity
                // is on top. For example, an EU user whose GDPR state is UNKNOWN gives
                // SHOW_ADS_CONSENT.
                it != ConsentRequestState.FINISH &&
                        !activityTracker.topActivity.isConsentActivity
            }
            .doOnNext {
                ConsentLog.logConfig("[ConsentManager] detected update consent should be shown")
                consent.showConsentPreferences()
            }
            .subscribe()

        // on region detected
        appliesProvider.observeRegion()
            .filter {
                // Only an UNKNOWN CCPA state is overwritten; a decided one is left alone.
                it == Region.US_CA && ccpaManager.state == CcpaState.UNKNOWN
            }
            .doOnNext {
                ConsentLog.logConfig("[ConsentManager] CCPA consent accepted")
                ccpaManager.state = CcpaState.ACCEPTED
            }
            .subscribe()

        // region update
        appliesProvider.observeRegion()
            .skip(1)
            .distinctUntilChanged()
            .subscribeBy(onNext = { logger.notifyAppliesChanged() })

        // lat update
        latProvider.latChanges()
            .skip(1)
            .distinctUntilChanged()
            .subscribeBy(onNext = { logger.notifyLatStateChanged() })

        // The preference observable emits its current value first, so skip(1) waits for the change
        // to true written after the first FINISH and reports closed screens once.
        if (!settings.initialCheck.get()) {
            settings.initialCheck
                .asObservable()
                .skip(1)
                .filter { true == it }
                .firstOrError()
                .subscribeBy { logger.notifyScreensClosed() }
        }
    }

    /**
     * Both tasks run in parallel, and this completes when both have completed. A failed or late
     * region refresh falls back to the stored region. An UNKNOWN result becomes EU, so a timeout
     * with nothing stored yields EU.
     */
    private fun detectRegionAndUiVariant(timeoutMs: Long): Completable {
        ConsentLog.logFine("[ConsentManager] try detect region with timeout=${timeoutMs}ms")
        return Completable.mergeArray(
            uiTestController.distributeUiVariant()
                .doOnSuccess { uiVariant: UiVariant ->
                    ConsentLog.logInfo("[ConsentManager] User successfully distributed: $uiVariant")
                    saveUiVariant(uiVariant)
                }
                .ignoreElement(),
            appliesProvider.refreshAndGetRegion()
                .timeout(timeoutMs, TimeUnit.MILLISECONDS)
                .onErrorReturn { appliesProvider.region }
                .doOnSuccess { region: Region ->
                    ConsentLog.logConfig("[ConsentManager] User region detected: $region")
                    if (region == Region.UNKNOWN) {
                        val fallbackRegion = Region.EU
                        ConsentLog.logConfig("[ConsentManager] region detection fallback to $fallbackRegion")
                        appliesProvider.setRegion(fallbackRegion)
                    }
                }
                .ignoreElement()
        )
    }

    /**
     * The variant is saved only if it differs from the stored one. Both branches swallow errors,
     * so a 1000 ms timeout leaves the region unchanged instead of failing the resume check.
     */
    private fun updateRegionAndVariant(timeoutMs: Long): Completable {
        ConsentLog.logFine("[ConsentManager] try update region with timeout=${timeoutMs}ms")
        return Completable.mergeArray(
            uiTestController.uiVariant
                .filter { it != popupVariant }
                .doOnSuccess { uiVariant: UiVariant ->
                    ConsentLog.logInfo("[ConsentManager] User ui variant changed: $uiVariant")
                    saveUiVariant(uiVariant)
                }
                .ignoreElement()
                .onErrorComplete(),
            appliesProvider.refreshAndGetRegion()
                .timeout(timeoutMs, TimeUnit.MILLISECONDS)
                .doOnSuccess { region: Region ->
                    ConsentLog.logConfig("[ConsentManager] User region updated: $region")
                    if (region == Region.UNKNOWN) {
                        val fallbackRegion = Region.EU
                        ConsentLog.logConfig("[ConsentManager] region detection fallback to $fallbackRegion")
                        appliesProvider.setRegion(fallbackRegion)
                    }
                }
                .ignoreElement()
                .onErrorComplete()
        )
    }

    /**
     * The order sets priority: if the easy state is UNKNOWN, an EU user without a GDPR decision
     * still gets SHOW_EASY_CONSENT first.
     */
    private fun nextRequestState(): ConsentRequestState {
        return when {
            isEasyConsentNeeded() -> ConsentRequestState.SHOW_EASY_CONSENT
            shouldShowAdsConsent() -> ConsentRequestState.SHOW_ADS_CONSENT
            else -> ConsentRequestState.FINISH
        }
    }

    /**
     * Requires an EU region, an UNKNOWN GDPR state and LAT off, plus a network or a cached vendor
     * list. For example, being offline with a cached list gives true, and offline without one
     * gives false.
     */
    private fun shouldShowAdsConsent(): Boolean = appliesProvider.region == Region.EU &&
            gdprManager.state == GdprStatus.UNKNOWN &&
            !latProvider.isLatEnabled() &&
            (
                    connectionManager.isNetworkAvailable ||
                            gdprManager.vendorListProvider.hasCachedVendorList()
                    )


    private fun isEasyConsentNeeded(): Boolean = easyManager.state == CcpaStatus.UNKNOWN

    private fun saveUiVariant(uiVariant: UiVariant) {
        settings.uiVariant.set(uiVariant)
    }

    /**
     * Returns the emitted state so the resume pipeline can decide whether to open preferences.
     */
    private fun computeAndEmitState(): ConsentRequestState {
        val state = nextRequestState()
        requestStates.onNext(state)
        return state
    }

    private fun emitState() {
        requestStates.onNext(nextRequestState())
    }

    companion object {
        private const val MAX_DETECT_MS = 3000L
    }
}
