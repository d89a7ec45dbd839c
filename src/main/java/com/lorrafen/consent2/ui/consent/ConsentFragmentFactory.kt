/*
 * Builds the consent flow's screens for the Android fragment manager, which calls instantiate with
 * a class name each time it creates or restores a fragment, so these screens can take constructor
 * arguments. Every collaborator comes from the one ConsentController: navigation helpers are made
 * fresh around its consentCoordinator on each call, while one tracker is shared by the
 * ad-preferences and partners screens. The factory must be set on the fragment manager before it
 * restores fragments.
 */
package com.lorrafen.consent2.ui.consent

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.lorrafen.analytics.EventConsumer
import com.lorrafen.analytics.eventproviders.CompositeEventProvider
import com.lorrafen.consent.ConsentController
import com.lorrafen.consent.analytics2.ConsentActionTracker
import com.lorrafen.consent.ui.navigation.ConsentRouter
import com.lorrafen.consent.partners.ui.PartnersFragment
import com.lorrafen.consent.partners.ui.PartnersViewModelFactory
import com.lorrafen.adprefs.AdPrefsFragment as AdPreferencesFragment
import com.lorrafen.adprefs.ConsentViewModelFactory as AdPreferencesViewModelFactory
import com.lorrafen.adprefs.DefaultPurposeSource as AdPrefsSettings
import com.lorrafen.consent2.ui.adpreferences.purposelearnmore.PurposeLearnMoreFragment
import com.lorrafen.consent2.ui.adpreferences.purposelearnmore.PurposeLearnMoreViewModelFactory
import com.lorrafen.browser.BrowserFragment
import com.lorrafen.consent2.ui.consent.navigation2.ConsentNavigationImpl
import com.lorrafen.consent.request.ConsentRequestFragment
import com.lorrafen.consent.request.ConsentRequestFragment2
import com.lorrafen.consent.request.ConsentRequestViewModelFactory
import com.lorrafen.consent.gdpr2.GdprActionsImpl
import com.lorrafen.consent.navigation.PageNavigationImpl
import com.lorrafen.consent.setup.ConsentWebFragment
import com.lorrafen.consent.setup.SetupViewModelFactory
import com.lorrafen.consent.legal.LegalRouterImpl
import com.lorrafen.consent.setup.logging.EventLoggerImpl
import io.reactivex.Completable

class ConsentFragmentFactory(
    private val context: Context,
    private val consent: ConsentController,
    private val analytics: EventConsumer,
    private val openMode: ConsentMode
) : FragmentFactory() {

    /**
     * Built once per factory and reused, so both screens that take it report through one tracker
     * joining consent.consentTracker with the analytics consumer.
     */
    private val tracker = ConsentActionTracker(
        consent.consentTracker,
        analytics
    )


    /**
     * Matches on the fully qualified class name; any other name falls through to
     * super.instantiate, which uses the fragment's no-argument constructor.
     */
    override fun instantiate(classLoader: ClassLoader, className: String): Fragment {
        return when (className) {
            // The fragment gets a lambda rather than a finished view-model factory, so the factory
            // is built only when the fragment invokes it, with the lambda's argument passed first;
            // each call makes a new PageNavigationImpl and GdprActionsImpl.
            ConsentRequestFragment2::class.java.name -> ConsentRequestFragment2 {
                ConsentRequestViewModelFactory(
                    it,
                    PageNavigationImpl(consent.consentCoordinator),
                    consent.consentSource,
                    GdprActionsImpl(consent.consentTracker, analytics),
                    consent.consentStorage
                )
            }
            // Takes the same arguments as the ConsentRequestFragment2 branch, so keeping the two
            // screens alike means editing both branches.
            ConsentRequestFragment::class.java.name -> ConsentRequestFragment {
                ConsentRequestViewModelFactory(
                    it,
                    PageNavigationImpl(consent.consentCoordinator),
                    consent.consentSource,
                    GdprActionsImpl(consent.consentTracker, analytics),
                    consent.consentStorage
                )
            }
            // Navigates through ConsentNavigationImpl rather than PageNavigationImpl, over the
            // same coordinator.
            BrowserFragment::class.java.name -> {
                BrowserFragment(
                    navigator = ConsentNavigationImpl(consent.consentCoordinator),
                    resourceProvider = consent.consentStorage
                )
            }
            ConsentWebFragment::class.java.name -> {
                // Only this branch uses the Context. The clear-data action returns
                // Completable.complete() when consent.handler is null, so callers see immediate
                // success with nothing cleared; the support action pushes Unit into
                // consent.consentRequests. The four settings sources go into a Set, so one object
                // given twice is kept once.
                ConsentWebFragment(
                    SetupViewModelFactory(
                        context = context,
                        consentManager = consent.consentSource,
                        openSupportAction = { consent.consentRequests.onNext(Unit) },
                        clearDataAction = { consent.handler?.clearData() ?: Completable.complete() },
                        navigator = LegalRouterImpl(consent.consentCoordinator),
                        logger = EventLoggerImpl(
                            analytics,
                            CompositeEventProvider(
                                setOf(
                                    consent.settings.latSource,
                                    consent.settings.appliesSource,
                                    consent.settings.easySource,
                                    consent.settings.gdprSource
                                )
                            )
                        ),
                        appliesProvider = consent.regionConfig,
                        resourceProvider = consent.consentStorage
                    )
                )
            }
            AdPreferencesFragment::class.java.name -> {
                // DefaultPurposeSource, imported as AdPrefsSettings, is made new on each call,
                // while the tracker passed last is the shared instance.
                AdPreferencesFragment {
                    AdPreferencesViewModelFactory(
                        it,
                        consent.consentSource,
                        ConsentRouter(consent.consentCoordinator),
                        AdPrefsSettings(),
                        tracker
                    )
                }
            }
            PartnersFragment::class.java.name -> {
                // Unlike the lambda-taking screens, this view-model factory is built at once, when
                // instantiate runs.
                PartnersFragment(
                    PartnersViewModelFactory(
                        ConsentRouter(consent.consentCoordinator),
                        consent.consentSource,
                        consent.consentStorage,
                        tracker
                    )
                )
            }
            PurposeLearnMoreFragment::class.java.name -> {
                // purposeData is read from the lambda's argument when the fragment calls it, not
                // fixed when instantiate runs.
                PurposeLearnMoreFragment {
                    PurposeLearnMoreViewModelFactory(
                        ConsentRouter(consent.consentCoordinator),
                        it.purposeData
                    )
                }
            }
            else -> super.instantiate(classLoader, className)
        }
    }


}
