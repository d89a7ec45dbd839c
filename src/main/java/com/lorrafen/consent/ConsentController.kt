/*
 * Builds the consent subsystem once and exposes it through ConsentFacade and internal accessors.
 * Construction creates a ConsentAssembly from app-wide trackers and services, and most consent
 * data is then read from it on demand. The session manager supplies the consent and applies
 * streams, the data sources supply analytics state, and one ProxyBufferedNavigator is wired into
 * the step navigator that logs through AnalyticsConsentLogger. The show methods open
 * ConsentActivity screens on whichever activity is on top. Instances come only from the companion
 * Factory, because the constructor is private.
 */
package com.lorrafen.consent

import android.content.Context
import com.lorrafen.abtest.AbTestManager
import com.lorrafen.activity.ActivityTracker
import com.lorrafen.activity.state.ActivityProvider
import com.lorrafen.analytics.EventRegistry
import com.lorrafen.analytics.eventproviders.CompositeEventProvider
import com.lorrafen.clock.RequiredLazy
import com.lorrafen.consent.analytics.CompositeConsentStateProvider
import com.lorrafen.consent.assembly.ConsentAssembly
import com.lorrafen.consent.assembly.ConsentDataSources
import com.lorrafen.region.AppliesProvider
import com.lorrafen.consent.ui.StringProvider
import com.lorrafen.consent2.ui.base.navigation.Navigator
import com.lorrafen.consent2.ui.base.navigation.NavigatorBinder
import com.lorrafen.consent2.ui.base.navigation.ProxyBufferedNavigator
import com.lorrafen.consent2.ui.consent.ConsentActivity
import com.lorrafen.consent2.ui.consent.navigation.AnalyticsConsentLogger
import com.lorrafen.consent2.ui.consent.navigation.ConsentNavigation
import com.lorrafen.consent2.ui.consent.navigation.ConsentNavigator
import com.lorrafen.consent2.ui.consent.navigation.ConsentNavigatorImpl
import com.lorrafen.extensions.isDestroyedOrFinishing
import com.lorrafen.identification.IdentificationProvider
import com.lorrafen.net.ConnectivityMonitor
import com.lorrafen.web.utils.DeviceInfo
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import storage.DataCleaner

class ConsentController private constructor(
    context: Context
) : ConsentFacade {

    /**
     * Read once at construction, so every show method goes through the same provider.
     */
    private val activityProvider: ActivityProvider = ActivityTracker.activityProvider

    /**
     * Receives this controller while it is still being built, so the fields declared below it
     * (navigator, consentStepper, consentRequests, handler) are still unset if the assembly
     * touches them during its own setup.
     */
    private val manager: ConsentAssembly =
        ConsentAssembly(
            context,
            this,
            ConnectivityMonitor.get(context),
            IdentificationProvider.getInstance(),
            ActivityTracker.visibilityTracker,
            activityProvider,
            ActivityTracker.sessionTracker,
            EventRegistry,
            AbTestManager.factory.getInstance(),
            DeviceInfo(context),
        )

    /**
     * The same instance is handed out as a NavigatorBinder here and as a Navigator to the step
     * navigator, so what one side binds, the other side drives.
     */
    private val navigator: ProxyBufferedNavigator = ProxyBufferedNavigator()

    internal val navigation: NavigatorBinder = navigator

    /**
     * Must stay below manager: settings reads manager.dataSources, which is unset until
     * manager is initialized. navigation is cast back to Navigator; it holds the
     * ProxyBufferedNavigator above.
     */
    internal val consentStepper: ConsentNavigator = ConsentNavigatorImpl(
        navigation as Navigator,
        AnalyticsConsentLogger(
            CompositeEventProvider(
                setOf(settings.latSource, settings.appliesSource)
            ),
            EventRegistry
        )
    )

    /**
     * Same object as consentStepper, exposed through the narrower ConsentNavigation type.
     */
    internal val consentCoordinator: ConsentNavigation = consentStepper

    /**
     * A PublishSubject does not replay, so a subscriber sees only show requests emitted after it
     * subscribes.
     */
    internal val consentRequests: Subject<Unit> = PublishSubject.create()

    /**
     * A getter rather than a stored value, so each access reads the assembly's current
     * dataSources.
     */
    internal val settings: ConsentDataSources get() = manager.dataSources

    internal val regionConfig: AppliesProvider get() = manager.appliesProvider

    /**
     * Read from manager.dataSources.combinedSource on every access; nothing is cached here.
     */
    override val consentTracker: CompositeConsentStateProvider
        get() = manager.dataSources.combinedSource

    override fun observeConsentInfo(): Observable<ConsentInfo> =
        manager.sessionManager.observeConsent()

    override fun observeApplies(): Observable<Boolean> =
        manager.sessionManager.observeApplies()

    override fun showConsentScreen() {
        // If there is no top activity, or it is destroyed or finishing, nothing is launched and no
        // error is raised; the other show methods follow the same rule.
        activityProvider.topActivity?.let { activity ->
            if (!activity.isDestroyedOrFinishing) {
                ConsentActivity.Companion.launchTerms(activity)
            }
        }
    }

    override fun observeShowRequests(): Observable<Unit> =
        consentRequests

    override fun showCcpaScreen() {
        activityProvider.topActivity?.let { activity ->
            if (!activity.isDestroyedOrFinishing) {
                // Same guard as showConsentScreen, but opens the privacy policy entry of
                // ConsentActivity.
                ConsentActivity.Companion.launchPrivacyPolicy(activity)
            }
        }
    }

    override fun showSettingsScreen() {
        activityProvider.topActivity?.let { activity ->
            if (!activity.isDestroyedOrFinishing) {
                // Same guard, opening the privacy settings entry.
                ConsentActivity.Companion.launchPrivacySettings(activity)
            }
        }
    }

    /**
     * Completes once the initial consent check has passed, at once if it already has.
     */
    fun observeCommands(): Completable =
        observeApplies().filter { it }.firstOrError().ignoreElement()

    /**
     * Handler that clears the user's data; the last one added replaces the previous.
     */
    var handler: DataCleaner? = null
        /**
         * Null until addHandler is first called.
         */
        private set

    fun addHandler(handler: DataCleaner) {
        // Overwrites any earlier handler, so only one cleaner is held at a time.
        this.handler = handler
    }

    /**
     * Same session manager that backs observeConsentInfo and observeApplies.
     */
    internal val consentSource: ConsentManager2 get() = manager.sessionManager
    internal val consentStorage: StringProvider get() = manager.deviceInfoProvider

    internal fun showConsentPreferences() {
        activityProvider.topActivity?.let { activity ->
            if (!activity.isDestroyedOrFinishing) {
                // Same top-activity guard as the public show methods, opening the update entry.
                ConsentActivity.Companion.launchUpdate(activity)
            }
        }
    }

    /**
     * A function object (Context) -> ConsentController that hands RequiredLazy a way to call the
     * private constructor.
     */
    private object ConsentControllerConstructor : (Context) -> ConsentController {
        override fun invoke(context: Context): ConsentController = ConsentController(context)
    }

    companion object Factory : RequiredLazy<ConsentController, Context>(ConsentControllerConstructor) {

        /**
         * Each helper calls get() on RequiredLazy and then works on the instance it returns.
         */
        fun observeApplies() = get().observeApplies()

        fun observeReady() = get().observeApplies()

        fun getConsentFacade(): ConsentFacade = get()
    }
}
