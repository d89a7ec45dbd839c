/*
 * Builds the consent pieces directly: a region provider over one Prefs file, a session manager
 * that emits nothing, and a network loader pointed at the local server. Before each test, the
 * local server starts with the consent routes and Robolectric's connectivity reports a validated
 * internet network. Each test chooses the region the server answers through a system property set
 * before the request. Preference-backed state reaches observers on the main looper, so the tests
 * idle it before reading flags derived from it.
 */
package com.lorrafen.consent

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import com.google.gson.Gson
import com.lorrafen.consent.gdpr.GdprSettingsImpl
import com.lorrafen.consent.gdpr.GdprStatus
import com.lorrafen.consent.ccpa.CcpaStatus
import com.lorrafen.consent.prefs.Prefs
import com.lorrafen.consent.settings.PrefsContainerImpl
import com.lorrafen.consent.settings.migration.PrefsMigrator
import com.lorrafen.consent.state.ccpa.CcpaState
import com.lorrafen.consent.state.ccpa.CcpaRepositoryImpl
import com.lorrafen.consent.state.ccpa.CcpaSettingsImpl
import com.lorrafen.consent2.agreement.gdpr.vendorlist.HttpVendorListApi
import com.lorrafen.consent2.agreement.gdpr.vendorlist.VendorListRepository
import com.lorrafen.clock.SystemTimeProvider
import com.lorrafen.identification.IdentificationProvider
import com.lorrafen.lifecycle.session.SessionManager
import com.lorrafen.lifecycle.session.SessionView
import com.lorrafen.net.ConnectivityMonitor
import com.lorrafen.region.AppliesProviderImpl
import com.lorrafen.region.NetworkAppliesLoader
import com.lorrafen.region.PrefsAppliesSettings
import com.lorrafen.region.Region
import com.lorrafen.region.RegionSource
import com.f2prateek.rx.preferences2.RxSharedPreferences
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import localserver.ConsentRoutes
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** Region from the consent service, CCPA for US_CA, vendor list download and its refresh rules. */
@RunWith(RobolectricTestRunner::class)
class ConsentRulesTest {

    private val app = RuntimeEnvironment.getApplication()
    private val prefs = Prefs(app, "consent_test")
    /**
     * The region provider shared by the CCPA repository and the vendor-list repository, so both
     * follow the region it holds.
     */
    private val applies = AppliesProviderImpl(NoSessions, PrefsAppliesSettings(prefs), NetworkAppliesLoader(app, ConnectivityMonitor.get(app)))

    @Before
    fun server() {
        // Local server and connectivity are set up per test; the routes answer with the region
        // held in the system property at request time.
        LocalServer.start()
        ConsentRoutes.register()
        IdentificationProvider.getInstanceWith(app)
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val online = ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
    }

    @Test
    fun regionFromServerDecidesCcpa() {
        // Reads its applied flag from the same provider, so the flag follows every region change
        // below.
        val ccpa = CcpaRepositoryImpl(CcpaSettingsImpl(prefs, defaultPrefs()), applies, SystemTimeProvider())
        // No region is known before any request.
        assertEquals(Region.UNKNOWN, applies.region)
        System.setProperty(ConsentRoutes.REGION_PROPERTY, "US_CA")
        // The refresh asks the server and blocks for its answer: region US_CA, source SERVER and
        // vendor-list version 7.
        assertEquals(Region.US_CA, applies.refreshAndGetRegion().blockingGet())
        assertEquals(RegionSource.SERVER, applies.regionSource)
        assertEquals(7, applies.serverGdprVendorListVersion)
        shadowOf(Looper.getMainLooper()).idle() // preference changes reach observers on the main thread
        assertTrue(ccpa.isApplied)
        // A manual region overrides the server's; the source becomes MANUAL and, for OTHER, CCPA
        // no longer applies.
        applies.setRegion(Region.OTHER)
        assertEquals(RegionSource.MANUAL, applies.regionSource)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(ccpa.isApplied)
    }

    @Test
    fun vendorListLoadsInEuAndRefreshesOnLocaleChange() {
        // The locale subject stands in for locale-change signals; the test pushes to it to start a
        // refresh.
        val settings = GdprSettingsImpl(prefs, defaultPrefs(), Gson())
        val locale = PublishSubject.create<Unit>()
        System.setProperty(ConsentRoutes.REGION_PROPERTY, "EU")
        // The region must be EU before the repository loads the vendor list.
        applies.refreshAndGetRegion().blockingGet()
        val repository = VendorListRepository(locale, settings, app, applies, HttpVendorListApi(app, ConnectivityMonitor.get(app)))
        val list = repository.loadVendorList().blockingGet()
        assertEquals(7, list.version)
        assertEquals(listOf(1, 2), list.vendors.map { it.id }.sorted()) // the deleted vendor is left out
        assertTrue(repository.hasCachedVendorList())
        // Up to date: no new request; a changed locale asks again.
        LocalServer.clearReceived()
        // A cached list still at the server's version makes no new request.
        repository.loadVendorList().blockingGet()
        assertEquals(0, LocalServer.received().count { it.path == "/api/v1/vendor_list" })
        // A different requested language means the cached list no longer matches, so the locale
        // signal leads to exactly one new request.
        settings.vendorListRequestedLanguage.set("fr")
        val refreshed = repository.refreshFinishedObservable.firstOrError()
        locale.onNext(Unit)
        refreshed.blockingGet()
        assertEquals(1, LocalServer.received().count { it.path == "/api/v1/vendor_list" })
        // Refreshing the list leaves the GDPR answer unknown.
        assertEquals(GdprStatus.UNKNOWN, settings.state.get())
    }

    @Test
    fun legacySettingsMigrateOnce() {
        // Values written under the legacy preference file name; migration is expected to turn them
        // into US_CA, CCPA accepted, a rejected CCPA repository state and GDPR rejected.
        app.getSharedPreferences("com.lorrafen.consent.CONSENT_SETTINGS", 0).edit()
            .putInt("gdpr_state", 2).putInt("consent_easy_state", 1)
            .putBoolean("do_not_sell_option", true).putInt("consent_ads_state", -1).commit()
        val container = PrefsContainerImpl(app, Gson())
        PrefsMigrator(app, container).migrate()
        assertEquals(Region.US_CA, container.appliesSettings.region.get())
        assertEquals(CcpaStatus.ACCEPTED, container.ccpaSettings.state.get())
        assertEquals(CcpaState.REJECTED, container.ccpaRepositorySettings.state.get())
        assertEquals(GdprStatus.REJECTED, container.gdprSettings.state.get())
        container.gdprSettings.state.set(GdprStatus.ACCEPTED) // a later answer is not overwritten
        // A second migration must not overwrite the answer given after the first one.
        PrefsMigrator(app, container).migrate()
        assertEquals(GdprStatus.ACCEPTED, container.gdprSettings.state.get())
    }

    /**
     * A separate preference file that holds the default values.
     */
    private fun defaultPrefs() = RxSharedPreferences.create(app.getSharedPreferences("consent_test_default", 0))

    /**
     * Emits no session or activity change and reports inactive; reading session throws, so any
     * code that reads it fails the test.
     */
    private object NoSessions : SessionManager {
        override val session: SessionView get() = throw UnsupportedOperationException()
        override val sessionChanges: Observable<SessionView> = Observable.never()
        override val activeChanges: Observable<Boolean> = Observable.never()
        override val isActive: Boolean = false
    }
}
