package com.lorrafen.consent

import com.lorrafen.activity.state.ActivityProvider
import com.lorrafen.consent.abtest.UiVariant
import com.lorrafen.consent.abtest.UiVariantProvider
import com.lorrafen.consent.analytics.ConsentLogger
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
import com.lorrafen.net.ConnectivityProvider
import g.a.b_2
import g.a.n0.i
import g.a.n0.j
import g.a.p0.a_2
import g.a.r
import g.a.y
import java.util.concurrent.TimeUnit

/**
 * Decides which consent screen comes next and publishes it as a request state. Also runs region
 * and UI variant detection, and applies the CCPA default for California.
 */
internal class ConsentManager(
    private val settings: ConsentSettings,
    private val logger: ConsentLogger,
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
     * Fed by start, refreshConsent, resetConsent and the per-session check. Observers read it
     * through observeConsentEvents.
     */
    private val requestStates = a_2.Y0<ConsentRequestState>()

    override fun getPopupVariant(): UiVariant = settings.uiVariant.get()

    override fun isConsentRequired(): Boolean = settings.initialCheck.get()

    override fun getConsentConfig(): CcpaConsentState = easyManager

    override fun getRegionState(): GdprConsentState = gdprManager

    override fun getConsentCache(): CcpaRepository = ccpaManager

    override fun observeConsent(): r<ConsentInfo> = consentAds
    override fun observeApplies(): r<Boolean> = settings.initialCheck.b()

    override fun observeConsentEvents(): r<ConsentRequestState> = requestStates.z()

    /**
     * Called after the ads consent step. It always ends the flow with FINISH and does not re-check
     * any state.
     */
    override fun resetConsent() {
        ConsentLog.logConfig("[ConsentManager] ads consent provided")
        requestStates.onNext(ConsentRequestState.FINISH)
    }

    /**
     * After easy consent, the ads screen follows only if shouldShowAdsConsent holds. Otherwise the
     * flow ends.
     */
    override fun refreshConsent() {
        ConsentLog.logConfig("[ConsentManager] easy consent provided")
        if (shouldShowAdsConsent()) {
            requestStates.onNext(ConsentRequestState.SHOW_ADS_CONSENT)
        } else {
            requestStates.onNext(ConsentRequestState.FINISH)
        }
    }

    override fun start(): b_2 {
        ConsentLog.logConfig("[ConsentManager] consent flow started")
        // Detection is skipped only when the region is already known and the initial check has
        // passed. Either way, the next state is emitted once the chain completes.
        return if (appliesProvider.region != Region.UNKNOWN && isConsentRequired()) {
            b_2.l()
        } else {
            detectRegionAndUiVariant(MAX_DETECT_MS)
        }.o {
            emitState()
        }
    }

    /**
     * Any of the four sources triggers a new snapshot. The values are read from the providers at
     * that moment, not taken from the events.
     */
    private val consentAds: r<ConsentInfo> = r.j0(
        latProvider.latChanges().x0(1).g0 { _ -> Unit },
        appliesProvider.observeRegion().x0(1).g0 { _ -> Unit },
        gdprManager.observeState(),
        ccpaManager.observeChanges()
    )
        .z0(Unit)
        .g0<ConsentInfo> {
            ConsentInfoImpl(
                isLatEnabled = latProvider.isLatEnabled(),
                region = appliesProvider.region,

                isCcpaApplies = ccpaManager.isApplies(),
                ccpaState = ccpaManager.getState(),
                ccpaString = ccpaManager.getCcpaString(),

                gdprState = gdprManager.getState(),
                isGdprApplies = gdprManager.isApplies(),
                tcfString = gdprManager.getTcfString(),
                consentedPurposeIds = gdprManager.getBoolPartnerConsents(),
                consentedVendorIds = gdprManager.getIabPartnerConsents()
            )
        }
        .z()

    /**
     * Until the first flow finishes, the first FINISH marks the initial check as passed. Later
     * sessions then run the next-show check below.
     */
    init {
        if (!settings.initialCheck.get()) {
            requestStates
                .J { it == ConsentRequestState.FINISH }
                .L()
                .j(
                    onSuccess = {
                        ConsentLog.logConfig("[ConsentManager] initial check passed")
                        settings.initialCheck.set(true)
                    }
                )
        }

        // on next show
        sessionTracker
            .sessionChanges
            .M { it.stateChanges }
            .J { state -> state == 101 && settings.initialCheck.get() }
            .F { ConsentLog.logFine("[ConsentManager] check for next show started") }
            .V { updateRegionAndVariant(1000).i(y.w { computeAndEmitState() }) }
            .J {
                // Preferences open only when a screen is still needed and the consent activity is
                // not already on top, so no second copy is stacked.
                it != ConsentRequestState.FINISH &&
                        !isConsentActivity(activityTracker.topActivity)
            }
            .F {
                ConsentLog.logConfig("[ConsentManager] detected update consent should be shown")
                consent.showConsentPreferences()
            }
            .A0()

        // on region detected
        appliesProvider.observeRegion()
            .J {
                // A California user with no CCPA answer yet is set to ACCEPTED without being
                // asked. An existing answer is never overwritten.
                it == Region.US_CA && ccpaManager.getState() == CcpaState.UNKNOWN
            }
            .F {
                ConsentLog.logConfig("[ConsentManager] CCPA consent accepted")
                ccpaManager.setState(CcpaState.ACCEPTED)
            }
            .A0()

        // region update
        appliesProvider.observeRegion()
            .x0(1)
            .z()
            .i { logger.onRegionChanged() }

        // lat update
        latProvider.latChanges()
            .x0(1)
            .z()
            .i { logger.onLatChanged() }

        // Logs the initial check passing once, and only on installs where it had not yet passed
        // when this manager was built.
        if (!settings.initialCheck.get()) {
            settings.initialCheck
                .b()
                .x0(1)
                .J { true == it }
                .L()
                .j { logger.onInitialCheckPassed() }
        }
    }

    /**
     * UI variant distribution and region detection run together. timeoutMs bounds the region
     * request in milliseconds; start passes 3000.
     */
    private fun detectRegionAndUiVariant(timeoutMs: Long): b_2 {
        ConsentLog.logFine("[ConsentManager] try detect region with timeout=${timeoutMs}ms")
        return b_2.v(
            uiTestController.distribute()
                .o { uiVariant: UiVariant ->
                    ConsentLog.logInfo("[ConsentManager] User successfully distributed: $uiVariant")
                    saveUiVariant(uiVariant)
                }
                .x(),
            appliesProvider.refreshAndGetRegion()
                .M(timeoutMs, TimeUnit.MILLISECONDS)
                .F { appliesProvider.region }
                .o { region: Region ->
                    ConsentLog.logConfig("[ConsentManager] User region detected: $region")
                    // An UNKNOWN result is stored as EU, so the region is never left unknown and
                    // the GDPR checks in shouldShowAdsConsent can apply.
                    if (region == Region.UNKNOWN) {
                        val fallbackRegion = Region.EU
                        ConsentLog.logConfig("[ConsentManager] region detection fallback to $fallbackRegion")
                        appliesProvider.region = fallbackRegion
                    }
                }
                .x()
        )
    }

    /**
     * Per-session version with a 1000 ms region limit. The saved UI variant is replaced only when
     * the provider reports one different from the stored variant.
     */
    private fun updateRegionAndVariant(timeoutMs: Long): b_2 {
        ConsentLog.logFine("[ConsentManager] try update region with timeout=${timeoutMs}ms")
        return b_2.v(
            uiTestController.uiVariant
                .h { it != getPopupVariant() }
                .f { uiVariant: UiVariant ->
                    ConsentLog.logInfo("[ConsentManager] User ui variant changed: $uiVariant")
                    saveUiVariant(uiVariant)
                }
                .k()
                .x(),
            appliesProvider.refreshAndGetRegion()
                .M(timeoutMs, TimeUnit.MILLISECONDS)
                .o { region: Region ->
                    ConsentLog.logConfig("[ConsentManager] User region updated: $region")
                    if (region == Region.UNKNOWN) {
                        val fallbackRegion = Region.EU
                        ConsentLog.logConfig("[ConsentManager] region detection fallback to $fallbackRegion")
                        appliesProvider.region = fallbackRegion
                    }
                }
                .x()
                .x()
        )
    }

    /**
     * Easy consent is always asked before the ads screen. FINISH comes only when neither is
     * needed.
     */
    private fun nextRequestState(): ConsentRequestState {
        return when {
            isEasyConsentNeeded() -> ConsentRequestState.SHOW_EASY_CONSENT
            shouldShowAdsConsent() -> ConsentRequestState.SHOW_ADS_CONSENT
            else -> ConsentRequestState.FINISH
        }
    }

    /**
     * The ads screen needs all of: region EU, no GDPR answer yet, and LAT off. It also needs
     * either a network connection or a stored vendor list record.
     */
    private fun shouldShowAdsConsent(): Boolean = appliesProvider.region == Region.EU &&
            gdprManager.getState() == GdprStatus.UNKNOWN &&
            !latProvider.isLatEnabled() &&
            (
                    connectionManager.isNetworkAvailable() ||
                            gdprManager.getVendorListProvider().hasVendorListRecord()
                    )


    private fun isEasyConsentNeeded(): Boolean = easyManager.getState() == CcpaStatus.UNKNOWN

    private fun saveUiVariant(uiVariant: UiVariant) {
        settings.uiVariant.set(uiVariant)
    }

    /**
     * Returns the emitted state so the session check can decide whether to open preferences.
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
