/*
 * Builds the consent subsystem's object graph in a single init block, creating each collaborator
 * and passing it to the ones built after it. One migrated preferences container, one
 * SystemTimeProvider and one Gson are created first and shared by everything below. The LAT and
 * applies providers are the two most widely shared pieces: they flow into the GDPR state, the CCPA
 * repository, the consent manager, the sync manager and the analytics event sources. The order of
 * the init steps is fixed by these dependencies, since each constructor call needs earlier fields
 * to be assigned. Only appliesProvider, dataSources, sessionManager and deviceInfoProvider are
 * visible outside this class.
 */
package com.lorrafen.consent.assembly

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.lorrafen.abtest.AbTestApi
import com.lorrafen.analytics.EventRegistry
import com.lorrafen.analytics.eventproviders.CompositeEventProvider
import com.lorrafen.clock.SystemTimeProvider
import com.lorrafen.consent.ConsentController
import com.lorrafen.consent.ConsentManager
import com.lorrafen.consent.ConsentManager2
import com.lorrafen.consent.abtest.AbTestUiVariantProvider
import com.lorrafen.consent.events.ConsentEventTracker
import com.lorrafen.consent.lat.AdIdLatProvider
import com.lorrafen.consent.lat.LatProvider
import com.lorrafen.region.AppliesProvider
import com.lorrafen.region.AppliesProviderImpl
import com.lorrafen.region.NetworkAppliesLoader
import com.lorrafen.consent.settings.PrefsContainer
import com.lorrafen.consent.settings.PrefsContainerImpl
import com.lorrafen.consent.settings.migration.PrefsMigrator
import com.lorrafen.consent.state.ccpa.CcpaRepository
import com.lorrafen.consent.state.ccpa.CcpaRepositoryImpl
import com.lorrafen.consent.ccpa.CcpaConsentState
import com.lorrafen.consent.ccpa.CcpaConsentStateImpl
import com.lorrafen.consent.gdpr.GdprConsentMigrator
import com.lorrafen.consent.gdpr.GdprConsentState
import com.lorrafen.consent.gdpr.GdprConsentStateImpl
import com.lorrafen.consent.gdpr.partners.AdsPartnerProvider
import com.lorrafen.consent.gdpr.partners.DefaultAdsPartnerListStateInfoHelper
import com.lorrafen.consent.gdpr.partners.ReflectiveAdsPartnerProvider
import com.lorrafen.consent.state2.ConsentStateImpl
import com.lorrafen.consent.sync.SyncHandler
import com.lorrafen.sync.SyncManager
import com.lorrafen.sync.SyncRemoteDataSource
import com.lorrafen.sync.consent.AnalyticsConsentReporter
import com.lorrafen.consent.ui.ContextStringProvider
import com.lorrafen.consent.ui.StringProvider
import com.lorrafen.consent2.agreement.gdpr.vendorlist.HttpVendorListApi
import com.lorrafen.consent2.agreement.gdpr.vendorlist.VendorListRepository
import com.lorrafen.consent2.agreement.gdpr.vendorlist.VendorListSource
import com.lorrafen.consent2.agreement.gdpr.vendorlist.VendorListStateCalculator
import com.lorrafen.identification.Identifiers
import com.lorrafen.activity.state.ActivityProvider
import com.lorrafen.lifecycle.session.SessionManager
import com.lorrafen.lifecycle.state.ApplicationStateSource
import com.lorrafen.net.ConnectivityProvider
import com.lorrafen.rx.RxBroadcastReceiver
import com.lorrafen.web.utils.DeviceInfo
import com.google.gson.GsonBuilder
import io.reactivex.Observable

/**
 * The constructor parameters are plain parameters, not properties, so they can only be used during
 * init and are not kept on the instance.
 */
internal class ConsentAssembly(
        context: Context,
        consent: ConsentController,
        connectionManager: ConnectivityProvider,
        identification: Identifiers,
        applicationTracker: ApplicationStateSource,
        activityTracker: ActivityProvider,
        sessionTracker: SessionManager,
        analytics: EventRegistry,
        abTestApi: AbTestApi,
        deviceInfo: DeviceInfo
) {

    /**
     * This provider is shared by the GDPR state, the consent manager, the sync manager and the LAT
     * event source.
     */
    private val latProvider: LatProvider

    /**
     * The same instance feeds the vendor list repository, the GDPR state, the CCPA repository, the
     * consent manager, the sync manager and two event sources.
     */
    val appliesProvider: AppliesProvider

    private val vendorListManager: VendorListSource

    /**
     * Despite its name, this field holds the ads-partner provider, which is passed to the GDPR
     * state as adsPartnerListProvider.
     */
    private val vendorListSource: AdsPartnerProvider


    /**
     * This is a CcpaConsentStateImpl backed by prefs.ccpaSettings. It is a separate object from
     * ccpaManager, which uses prefs.ccpaRepositorySettings.
     */
    private val easyManager: CcpaConsentState

    private val gdprManager: GdprConsentState

    private val ccpaManager: CcpaRepository

    val dataSources: ConsentDataSources

    val sessionManager: ConsentManager2

    private val sessionAnalytics: SyncHandler

    private val gdprConsentManager: GdprConsentMigrator

    val deviceInfoProvider: StringProvider


    init {
        // One clock instance is shared by the CCPA state, the GDPR state and the CCPA repository.
        val timeProvider = SystemTimeProvider()
        // serializeNulls writes null fields as JSON null instead of omitting them. The same Gson
        // is given to the preferences container and to the sync data source.
        val gson = GsonBuilder().serializeNulls().create()
        val prefs: PrefsContainer = PrefsContainerImpl(context, gson).also {
            // Migration runs synchronously before any provider is built. Providers such as the LAT
            // provider read their preferences during construction, so they only see migrated
            // values.
            PrefsMigrator(context, it).migrate()
        }

        // Constructing this provider immediately starts an ad-info refresh from its own init
        // block.
        latProvider = AdIdLatProvider(
                applicationTracker = applicationTracker,
                settings = prefs.latPreferenceSource,
                identification = identification
        )

        appliesProvider = AppliesProviderImpl(
                sessionTracker = sessionTracker,
                settings = prefs.appliesSettings,
                appliesLoader = NetworkAppliesLoader(context, connectionManager)
        )


        // Locale-change broadcasts become the vendor list repository's localeChangedObservable.
        val localeFilter = IntentFilter(Intent.ACTION_LOCALE_CHANGED)
        // Only the fact of a locale change matters, not the intent itself
        val localeChanges = Observable.create(RxBroadcastReceiver(context, localeFilter)).map { }

        vendorListManager = VendorListRepository(
                localeChangedObservable = localeChanges,
                settings = prefs.vendorListObservables,
                context = context,
                appliesProvider = appliesProvider,
                requestManager = HttpVendorListApi(context, connectionManager)
        )

        vendorListSource = ReflectiveAdsPartnerProvider(
                settings = prefs.adsPartnerSettings
        )

        easyManager = CcpaConsentStateImpl(
                settings = prefs.ccpaSettings,
                calendar = timeProvider
        )

        // The GDPR state combines applies, LAT, vendor list and ads-partner inputs. It gets a
        // fresh ConsentStateImpl as adPrefsCache that nothing else in this class shares.
        gdprManager = GdprConsentStateImpl(
                settings = prefs.gdprSettings,
                calendar = timeProvider,
                appliesProvider = appliesProvider,
                latProvider = latProvider,
                vendorListProvider = vendorListManager,
                adsPartnerListProvider = vendorListSource,
                adPrefsCache = ConsentStateImpl()
        )

        ccpaManager = CcpaRepositoryImpl(
                settings = prefs.ccpaRepositorySettings,
                appliesProvider = appliesProvider,
                calendar = timeProvider
        )

        // Built after the three consent states and both providers because it wraps each of them.
        // Its event sources feed both the consent event tracker and the sync reporter.
        dataSources = ConsentDataSources(latProvider, appliesProvider, easyManager, gdprManager, ccpaManager)

        sessionManager = ConsentManager(
                settings = prefs.consentSettings,
                logger = ConsentEventTracker(
                        analytics,
                        CompositeEventProvider(
                                setOf(
                                        dataSources.latSource,
                                        dataSources.appliesSource,
                                        dataSources.easySource,
                                        dataSources.gdprSource,
                                        dataSources.ccpaSource
                                )
                        ),
                        dataSources.appliesPrefsSource,
                        dataSources.latSource
                ),
                easyManager = easyManager,
                gdprManager = gdprManager,
                ccpaManager = ccpaManager,
                appliesProvider = appliesProvider,
                latProvider = latProvider,
                sessionTracker = sessionTracker,
                activityTracker = activityTracker,
                consent = consent,
                uiTestController = AbTestUiVariantProvider(abTestApi),
                connectionManager = connectionManager
        )


        // The sync flag comes from the same migrated preferences container as every other setting.
        val syncFlagProvider = prefs.syncFlagProvider
        val syncDataSource = SyncRemoteDataSource(
            context = context,
            connectionManager = connectionManager,
            gson = gson
        )
        // Unlike the tracker's composite, this reporter's set also includes appliesPrefsSource,
        // for six sources in total.
        val consentReporter = AnalyticsConsentReporter(
            analytics = analytics,
            consentInfoProvider = CompositeEventProvider(
                setOf(
                    dataSources.latSource,
                    dataSources.appliesSource,
                    dataSources.appliesPrefsSource,
                    dataSources.easySource,
                    dataSources.gdprSource,
                    dataSources.ccpaSource
                )
            )
        )

        // Needs sessionManager, so it must be created after the consent manager.
        sessionAnalytics = SyncManager(
            settings = syncFlagProvider,
            latProvider = latProvider,
            appliesProvider = appliesProvider,
            consentManager = sessionManager,
            sessionTracker = sessionTracker,
            identification = identification,
            deviceInfo = deviceInfo,
            requestManager = syncDataSource,
            logger = consentReporter
        )

        // Both helper arguments are referenced by name without a constructor call.
        gdprConsentManager = GdprConsentMigrator(
                gdprManager = gdprManager,
                vendorListStateInfoHelper = VendorListStateCalculator,
                adsPartnerListStateInfoHelper = DefaultAdsPartnerListStateInfoHelper
        )

        deviceInfoProvider = ContextStringProvider(context)
    }
}
