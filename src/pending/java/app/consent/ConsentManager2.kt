/*
 * Coordinates the consent flow as a small state machine. nextStep picks which prompt is still
 * owed, and each result is pushed into a BehaviorSubject that callers read through observeUpdates.
 * start runs the flow once after region detection, reset and load advance it as the user answers,
 * and a session event re-runs it and may request the popup. A stored initial-check flag turns true
 * on the first FINISH; until then readiness stays false and session rechecks are ignored.
 * Separately, a merged stream rebuilds a consent snapshot whenever LAT, region, GDPR or CCPA state
 * changes.
 */
package app.consent

import activity.ActivityTracker
import advertising.AdIdSource
import analytics.AnalyticsLogger
import applies.AppliesProvider
import applies.Region
import ccpa.CcpaConsent2
import ccpa.CcpaStatus
import consent2.ConsentSetting
import consent2.ConsentStatus
import consent3.AdPreferencesPresenter
import consent3.ConsentState
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject
import lat.LatProvider
import logging.ConsentLogger
import network.NetworkProvider
import session.SessionTracker
import storage.DataCleaner
import util.isConsentActivity
import java.util.concurrent.TimeUnit

/**
 * Drives the easy-consent and ads-consent request flow and publishes the combined
 * consent state built from the LAT, region, GDPR and CCPA providers.
 */
class ConsentManager2(
    private val settings: ConsentSettings,
    private val logger: AnalyticsLogger,
    private val identification: AdIdSource,
    private val easyManager: ConsentSetting,
    private val gdprManager: AdPreferencesPresenter,
    private val ccpaManager: CcpaConsent2,
    private val appliesProvider: AppliesProvider,
    private val latProvider: LatProvider,
    sessionTracker: SessionTracker,
    private val activityTracker: ActivityTracker,
    private val consent: ConsentManager,
    private val connectionManager: NetworkProvider
) : ConsentController {

    /**
     * LAT and region streams drop their first emission, so the starting snapshot comes only from
     * startWith(Unit). Each later signal rebuilds the whole snapshot by reading every provider
     * again, and distinctUntilChanged drops a rebuild equal to the previous one.
     */
    private val consentState: Observable<AdsConsent> = Observable
        . merge(
            latProvider.observeEnabled().skip(1).map { },
            appliesProvider.observeRegion().skip(1).map { },
            gdprManager.observeChanges(),
            ccpaManager.observeChanges()
        )
        . startWith(Unit)
        . map { toAdsConsent() }
        . distinctUntilChanged()

    /**
     * Holds the latest step and, as a BehaviorSubject, replays it to each new subscriber of
     * observeUpdates and of the FINISH listener below.
     */
    private val consentRequestState = BehaviorSubject.create<ConsentRequestState>()
    /**
     * Stays in place until addHandler replaces it, so handler never returns null.
     */
    private var consentFlow: DataCleaner = CompletedConsentFlow()

    /**
     * Default handler whose flow completes immediately.
     */
    class CompletedConsentFlow : DataCleaner {
        override fun clearData(): Completable = Completable.complete()
    }

    init {
        if (!settings.initialCheckPassed().get()) {
            // This listener exists only while the flag is false. The first FINISH from start,
            // reset, load or a session check sets the flag; if FINISH never arrives, nothing is
            // set.
            consentRequestState.filter { it == ConsentRequestState.FINISH }.firstOrError().subscribeBy {
                ConsentLogger.logger.debug("[ConsentManager] initial check passed")
                settings.initialCheckPassed().set(true)
            }
        }

        // Re-checks the region and the next consent step on session event 101 and asks
        // for the consent popup when something is still to be shown outside the consent activity.
        sessionTracker.asObservable()
            .flatMap { it.getEvents() }
            .filter { it == 101 && settings.initialCheckPassed().get() }
            .doOnNext { ConsentLogger.logger.info("[ConsentManager] check for next show started") }
            .switchMapSingle {
                // switchMapSingle drops an unfinished check when another event 101 arrives.
                // updateRegion completes even on error or timeout, so nextStep still runs after a
                // failed refresh.
                updateRegion().andThen(Single.fromCallable {
                    val state = nextStep()
                    // The step is published before the filters below, so observers also see
                    // FINISH, while only non-FINISH steps reach the popup request.
                    consentRequestState.onNext(state)
                    state
                })
            }
            .filter { it != ConsentRequestState.FINISH }
            .filter { !isConsentActivity(activityTracker.getActivity()) }
            .subscribeBy {
                // Reached only when a prompt is still owed and the current activity is not the
                // consent activity, so no popup is requested while that activity is showing.
                ConsentLogger.logger.debug("[ConsentManager] detected update consent should be shown")
                consent.showConsentPopup()
            }

        // CCPA consent is accepted automatically for users in California while it is still undecided.
        appliesProvider.observeRegion()
            .filter { it == Region.US_CA && ccpaManager.getState() == CcpaStatus.UNKNOWN }
            .subscribeBy {
                ConsentLogger.logger.debug("[ConsentManager] CCPA consent accepted")
                // Runs for every matching region emission, but once the state is ACCEPTED the
                // filter blocks further writes.
                ccpaManager.setState(CcpaStatus.ACCEPTED)
            }

        // skip(1) plus distinctUntilChanged logs only real changes after the first region value,
        // never the first value itself.
        appliesProvider.observeRegion()
            .skip(1)
            .distinctUntilChanged()
            .subscribeBy { logger.logRegionChanged() }

        // LAT uses the same pattern: only changes after the first value are logged.
        latProvider.observeEnabled()
            .skip(1)
            .distinctUntilChanged()
            .subscribeBy { logger.logLatChanged() }

        // Like the first init block, this exists only while the flag is false. It drops the first
        // emission of the flag stream, then logs once on the next true.
        if (!settings.initialCheckPassed().get()) {
            settings.initialCheckPassed().asObservable()
                .skip(1)
                .filter { it }
                .firstOrError()
                .subscribeBy { logger.logInitialCheckPassed() }
        }
    }

    /**
     * Readiness is the stored flag, so it stays true on later runs once the first FINISH has been
     * reached.
     */
    override val isReady: Boolean
        get() = settings.initialCheckPassed().get()

    override fun observeReadiness(): Observable<Boolean> {
        return settings.initialCheckPassed().asObservable()
    }

    override fun observeState(): Observable<AdsConsent> {
        return consentState
    }

    /**
     * These three properties hand out injected dependencies unchanged.
     */
    override val networkConfig: AdPreferencesPresenter
        get() = gdprManager

    override val privacyState: ConsentSetting
        get() = easyManager

    override val gdprState: CcpaConsent2
        get() = ccpaManager

    override fun start(): Completable {
        ConsentLogger.logger.debug("[ConsentManager] consent flow started")

        // Region detection is skipped when the region is known and the initial check has passed.
        return (if (appliesProvider.getRegion() != Region.UNKNOWN && isReady) {
            Completable.complete()
        } else {
            detectRegion()
        })
            .doOnComplete {
                // nextStep runs only after detection, so it sees the detected or fallback region.
                // detectRegion turns refresh errors into a value, so a failed refresh still
                // reaches this step.
                consentRequestState.onNext(nextStep())
            }
    }

    override fun reset() {
        ConsentLogger.logger.debug("[ConsentManager] easy consent provided")
        // Easy consent is taken as given here and not checked again; only the ads condition
        // decides between the two remaining steps.
        if (needsAdsConsent()) {
            consentRequestState.onNext(ConsentRequestState.SHOW_ADS_CONSENT)
        } else {
            consentRequestState.onNext(ConsentRequestState.FINISH)
        }
    }

    override fun load() {
        ConsentLogger.logger.debug("[ConsentManager] ads consent provided")
        // FINISH is emitted unconditionally, without checking the GDPR state.
        consentRequestState.onNext(ConsentRequestState.FINISH)
    }

    override fun addHandler(handler: DataCleaner) {
        // The last call wins, and earlier handlers are dropped.
        consentFlow = handler
    }

    override val handler: DataCleaner
        get() = consentFlow

    override fun observeUpdates(): Observable<ConsentRequestState> {
        // Identical steps in a row, such as two session checks both yielding SHOW_ADS_CONSENT,
        // reach subscribers only once.
        return consentRequestState.distinctUntilChanged()
    }

    override fun observeCommands(): Completable {
        // Completes on the first true readiness value, and never completes while the flag stays
        // false.
        return observeReadiness().filter { it }.firstOrError().ignoreElement()
    }

    private fun toAdsConsent(): AdsConsent {
        // Each call reads all providers afresh and returns the snapshot typed as AdsConsent.
        val appInfo = ConsentSnapshot(
            latProvider.isEnabled(),
            appliesProvider.getRegion(),
            ccpaManager.isCcpaApplies(),
            ccpaManager.getState(),
            ccpaManager.getIabCcpaString(),
            gdprManager.isGdprApplies(),
            gdprManager.getState(),
            gdprManager.getTcfString(),
            gdprManager.getPartnerConsentMap(),
            gdprManager.getIabPartnerConsent(),
        )
        return appInfo
    }

    /**
     * Ads consent is needed only in the EU while the GDPR state is undecided, LAT is off,
     * and either the network is available or the vendor list is available locally.
     */
    private fun needsAdsConsent(): Boolean {
        // Example: region EU, GDPR UNKNOWN, LAT off, and offline with the vendor list available
        // gives true. Turning LAT on alone gives false.
        return appliesProvider.getRegion() == Region.EU &&
                 gdprManager.getState() == ConsentState.UNKNOWN &&
                !latProvider.isEnabled() &&
                (connectionManager.isNetworkAvailable() ||
                    gdprManager.getVendorListProvider().isAvailable())
    }

    private fun needsEasyConsent(): Boolean {
        // Reads easyManager through privacyState; only UNKNOWN counts as still needed.
        return privacyState.getState() == ConsentStatus.UNKNOWN
    }

    private fun nextStep(): ConsentRequestState {
        // Easy consent is checked first, so a user who owes both sees SHOW_EASY_CONSENT now and
        // SHOW_ADS_CONSENT after reset.
        return when {
            needsEasyConsent() -> ConsentRequestState.SHOW_EASY_CONSENT
            needsAdsConsent() -> ConsentRequestState.SHOW_ADS_CONSENT
            else -> ConsentRequestState.FINISH
        }
    }

    private fun detectRegion(timeout: Long = TimeUnit.SECONDS.toMillis(3)): Completable {
        ConsentLogger.logger.info("[ConsentManager] try detect region with timeout=${timeout}ms")

        // Example: the refresh times out after 3000 ms while the stored region is UNKNOWN.
        // onErrorReturn yields UNKNOWN, and the step below then stores EU.
        return appliesProvider.refreshApplies()
            .timeout(timeout, TimeUnit.MILLISECONDS)
            // On timeout or error the current region is used.
            .onErrorReturn {
                appliesProvider.getRegion()
            }
            .doOnSuccess {
                ConsentLogger.logger.debug("[ConsentManager] User region detected: $it")
                // An unknown region falls back to EU.
                if (it == Region.UNKNOWN) {
                    ConsentLogger.logger.debug(
                        "[ConsentManager] region detection fallback to ${Region.EU}"
                    )
                    appliesProvider.setRegion(Region.EU)
                }
            }
            .ignoreElement()
    }

    /**
     * The only call here uses the default timeout.
     */
    @Suppress("SameParameterValue")
    private fun updateRegion(timeout: Long = TimeUnit.SECONDS.toMillis(1)): Completable {
        ConsentLogger.logger.info("[ConsentManager] try update region with timeout=${timeout}ms")

        // Unlike detectRegion, an error or the 1000 ms timeout skips doOnSuccess entirely, because
        // onErrorComplete comes after it. The EU fallback therefore applies only to a successful
        // UNKNOWN result.
        return appliesProvider.refreshApplies()
            .timeout(timeout, TimeUnit.MILLISECONDS)
            .doOnSuccess {
                ConsentLogger.logger.debug("[ConsentManager] User region updated: $it")
                // An unknown region falls back to EU.
                if (it == Region.UNKNOWN) {
                    ConsentLogger.logger.debug(
                        "[ConsentManager] region detection fallback to ${Region.EU}"
                    )
                    appliesProvider.setRegion(Region.EU)
                }
            }
            .ignoreElement()
            .onErrorComplete()
    }
}
