/*
 * Process-wide consent module that builds its dependency graph once from a Context and exposes it
 * through ConsentFacade. The constructor wires shared trackers and the network and ad-id services
 * into a ConsentComponent. It then builds the state store and an impression-logging navigator that
 * reads the component's ads config, so the component must exist first. Facade calls delegate to
 * the component's controller. The show methods launch ConsentActivity screens on the currently
 * tracked activity.
 */
package app.consent

import android.content.Context

import app.analytics2.AnalyticsManager
import app.device.SessionDeviceInfo
import app.info.AppInfo

import advertising.AdIdProvider

import applies.AppliesProvider

import consent.navigation.ConsentImpressionLogger
import consent.navigation.ConsentNavigation
import consent.navigation.ConsentNavigator
import consent.navigation.ConsentNavigatorImpl

import com.lorrafen.consent2.ui.consent.ConsentActivity
import com.lorrafen.extensions.isActivityDead

import consent4.CompositeConsentProvider

import singleton.SingletonHolder

import network.NetworkManager

import nl.b_2
import nl.r_2

import common.CommonInfoProvider

import consent.component.AdsConfig
import consent.component.ConsentComponent

import pm.d_2
import pm.h_2

import consent.store.ConsentSource
import consent.store.ConsentStateStore
import consent.store.ConsentStore

import hub.BatteryAnalyticsHub

import storage.DataCleaner

import tracking.ActivityTracker

/**
 * Consent module
 */
class ConsentManager private constructor(context: Context) : ConsentFacade {

    /**
     * Supplies the current activity for the show methods; the same tracker is also handed to the
     * component.
     */
    private val activityHolder: ActivityTracker

    private val component: ConsentComponent

    private val stateStore: ConsentStateStore

    private val consentRepository: ConsentNavigator
    /**
     * Holds the same object as consentRepository, typed as ConsentNavigation, which
     * ConsentNavigator must extend for the assignment to compile.
     */
    private val consentRepositoryAlias: ConsentNavigation

    private val eventSubject: h_2<Unit>

    /**
     * These getters read component on every call, so inside init they are only usable after
     * component is assigned.
     */
    val adsConfig: AdsConfig get() = component.adsConfig

    val controller: ConsentController get() = component.controller

    val consentInfo: AppliesProvider get() = component.appliesProvider

    /**
     * Consent module debug information holder
     */
    val debugInfo: AppInfo get() = component.appInfo

    /**
     * Consent state store
     */
    val consentSource: ConsentSource

    /**
     * Consent screen repository holder
     */
    val repository: ConsentNavigation
        get() = consentRepositoryAlias

    /**
     * Consent screen repository holder
     */
    val consentSourceApi: ConsentNavigator
        get() = consentRepository

    /**
     * Common observable for all Consent events
     */
    val eventsFlow: h_2<Unit> get() = eventSubject

    init {
        activityHolder = BatteryAnalyticsHub.activityTracker()

        val networkManager = NetworkManager.getInstance(context)
        val adIdProvider = AdIdProvider.instance()
        val foregroundTracker = BatteryAnalyticsHub.foregroundTracker()
        val sessionTracker = BatteryAnalyticsHub.sessionTracker()
        val deviceInfo = SessionDeviceInfo(context)
        // this is passed before stateStore, the navigator and eventSubject are assigned, so the
        // component's construction must not reach them through it.
        component = ConsentComponent(
            context,
            this,
            networkManager,
            adIdProvider,
            foregroundTracker,
            activityHolder,
            sessionTracker,
            AnalyticsManager.getInstance(),
            deviceInfo
        )

        stateStore = ConsentStateStore()
        consentSource = stateStore

        // The store must also implement ConsentStore, or the cast throws ClassCastException. The
        // impression logger takes its common info from the primary and secondary ads config
        // entries.
        consentRepository = ConsentNavigatorImpl(
            consentSource as ConsentStore,
            ConsentImpressionLogger(
                CommonInfoProvider(
                    components = listOf(
                        adsConfig.primaryInfo(),
                        adsConfig.secondaryInfo()
                    )
                ),
                AnalyticsManager.getInstance()
            )
        )
        consentRepositoryAlias = consentRepository

        // Both eventsFlow and events return this one subject, so every subscriber observes the
        // same instance.
        eventSubject = d_2.T0()
    }

    override val adsApi: CompositeConsentProvider
        get() = adsConfig.adsApi

    override val events: r_2<Unit> get() = eventSubject

    override fun addHandler(handler: DataCleaner) {
        controller.addHandler(handler)
    }

    override fun observeCommands(): b_2 {
        return controller.observeCommands()
    }

    override fun observeState(): r_2<AdsConsent> {
        return controller.observeState()
    }

    override fun showConsent() {
        val activity = activityHolder.activity

        // Nothing is launched when no activity is tracked or the tracked one is reported dead; the
        // other show methods use the same guard.
        if (activity != null && !activity.isActivityDead()) {
            ConsentActivity.launchTerms(activity)
        }
    }

    override fun showDetails() {
        val activity = activityHolder.activity

        if (activity != null && !activity.isActivityDead()) {
            ConsentActivity.launchPrivacyPolicy(activity)
        }
    }

    override fun showSettings() {
        val activity = activityHolder.activity

        if (activity != null && !activity.isActivityDead()) {
            ConsentActivity.launchPrivacySettings(activity)
        }
    }

    /**
     * Not part of ConsentFacade; opens the update screen behind the same activity guard.
     */
    fun showConsentPopup() {
        val activity = activityHolder.activity

        if (activity != null && !activity.isActivityDead()) {
            ConsentActivity.launchUpdate(activity)
        }
    }

    /**
     * The holder receives the private constructor, so instances are created only through it;
     * instance() uses the holder's no-argument getInstance().
     */
    companion object Factory : SingletonHolder<ConsentManager, Context>(::ConsentManager) {
        fun instance(): ConsentManager = super.getInstance()
    }

}
