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
import g.a.p0.d_2
import g.a.p0.h_2
import g.a.r

/**
 * Built only through the Factory companion, which supplies the Context to this private
 * constructor.
 */
class ConsentController private constructor(
    context: Context
) : ConsentFacade {

    private val activityProvider: ActivityProvider = ActivityTracker.activityProvider

    /**
     * Receives this controller while it is still being constructed, so the properties declared
     * below are not yet set at that point.
     */
    private val manager: ConsentAssembly =
        ConsentAssembly(
            context,
            this,
            ConnectivityMonitor.get(context),
            IdentificationProvider.instance,
            ActivityTracker.visibilityTracker,
            activityProvider,
            ActivityTracker.sessionTracker,
            EventRegistry.instance,
            AbTestManager.instance,
            DeviceInfo(context),
        )

    private val navigator: ProxyBufferedNavigator = ProxyBufferedNavigator()

    internal val navigation: NavigatorBinder = navigator

    /**
     * Must stay below manager: getSettings() reads manager.dataSources, which is unset until
     * manager is initialized. navigation is cast back to Navigator; it holds the
     * ProxyBufferedNavigator above.
     */
    internal val consentStepper: ConsentNavigator = ConsentNavigatorImpl(
        navigation as Navigator,
        AnalyticsConsentLogger(
            CompositeEventProvider(
                listOf(getSettings().latSource, getSettings().appliesSource)
            ),
            EventRegistry.instance
        )
    )

    /**
     * Same object as consentStepper, exposed under its navigation interface.
     */
    internal val consentCoordinator: ConsentNavigation = consentStepper

    /**
     * observeShowRequests returns this same instance.
     */
    internal val consentRequests: h_2<Unit> = d_2.Y0()

    fun getSettings(): ConsentDataSources = manager.dataSources

    fun getRegionConfig(): AppliesProvider = manager.appliesProvider

    override val consentTracker: CompositeConsentStateProvider
        get() = manager.dataSources.combinedSource

    override fun observeConsentInfo(): r<ConsentInfo> =
        manager.sessionManager.observeConsent()

    override fun observeApplies(): r<Boolean> =
        manager.sessionManager.observeApplies()

    /**
     * Does nothing if there is no top activity or if it is destroyed or finishing, so no screen is
     * opened from a dying activity.
     */
    override fun showConsentScreen() {
        activityProvider.getTopActivity()?.let { activity ->
            if (!activity.isDestroyedOrFinishing) {
                ConsentActivity.Companion.openTerms(activity)
            }
        }
    }

    override fun observeShowRequests(): r<Unit> =
        consentRequests

    /**
     * Same guard as showConsentScreen; opens the privacy policy screen.
     */
    override fun showCcpaScreen() {
        activityProvider.getTopActivity()?.let { activity ->
            if (!activity.isDestroyedOrFinishing) {
                ConsentActivity.Companion.openPrivacyPolicy(activity)
            }
        }
    }

    /**
     * Same guard as showConsentScreen; opens the privacy settings screen.
     */
    override fun showSettingsScreen() {
        activityProvider.getTopActivity()?.let { activity ->
            if (!activity.isDestroyedOrFinishing) {
                ConsentActivity.Companion.openPrivacySettings(activity)
            }
        }
    }

    internal fun getConsentSource(): ConsentManager2 = manager.sessionManager
    internal fun getConsentStorage(): StringProvider = manager.deviceInfoProvider

    /**
     * Internal only, not part of ConsentFacade; same guard, opens the update screen.
     */
    internal fun showConsentPreferences() {
        activityProvider.getTopActivity()?.let { activity ->
            if (!activity.isDestroyedOrFinishing) {
                ConsentActivity.Companion.openUpdate(activity)
            }
        }
    }

    /**
     * Lets RequiredLazy build the controller from a Context while the constructor stays private.
     */
    private object ConsentControllerConstructor : (Context) -> ConsentController {
        override fun invoke(context: Context): ConsentController = ConsentController(context)
    }

    /**
     * Both entry points delegate to the instance returned by get().
     */
    companion object Factory : RequiredLazy<ConsentController, Context>(ConsentControllerConstructor) {

        fun observeApplies() = get().observeApplies()

        fun getInstance() = get()
    }
}
