package com.lorrafen.consent

import android.view.View
import android.webkit.WebView
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.lorrafen.adprefs.AdPrefsFragment
import com.lorrafen.browser.BrowserFragment
import com.lorrafen.consent.partners.ui.PartnersFragment
import com.lorrafen.consent2.ui.adpreferences.purposelearnmore.PurposeLearnMoreFragment
import com.lorrafen.consent.gdpr.GdprStatus
import com.lorrafen.consent.setup.ConsentWebFragment
import com.lorrafen.consent.state.ccpa.CcpaState
import com.lorrafen.consent2.unity.ConsentPlugin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * U10/C6/C5/C2/C4/C3: the game opens the privacy settings, the service's /setup page talks to the app through
 * its script bridge (CCPA opt-out, support, links, ad preferences with purpose details and partners), and saving the ad preferences writes the
 * GDPR state.
 */
@RunWith(RobolectricTestRunner::class)
class PrivacySettingsTest {

    private val app = org.robolectric.RuntimeEnvironment.getApplication()
    private fun id(name: String) = app.resources.getIdentifier(name, "id", app.packageName)

    @Test
    fun setupPageBridgeAndAdPreferencesSave() {
        val h = startApp("EU")
        val page = h.showPrivacySettings { ConsentPlugin.ConsentInit() }
        val web = page.view as WebView
        assertTrue(shadowOf(web).lastLoadedUrl.endsWith("/setup"))
        fun js(name: String, vararg args: Any): Any? = page.js(name, *args)

        val manager = ConsentController.get().consentSource
        js("updateConsent", "on")
        assertEquals(CcpaState.REJECTED, manager.consentCache.state)
        assertEquals(true, js("hasConsent"))
        js("openSupport")
        waitFor("EContactSupport sent") { "EContactSupport" in unityMessages }

        // C5: a link on the page opens the in-app browser, back returns to the page.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "https://app.example/privacy.no-nav")
        h.awaitFragment<BrowserFragment>()
        h.back()
        h.awaitFragment<ConsentWebFragment>()

        js("skipSetup")
        val prefs = h.awaitFragment<AdPrefsFragment>()
        waitFor("purposes listed") { prefs.viewModel.loadedLive.value == true }
        // C4: a purpose's "learn more" opens its details; C3: the list's last row opens the partners.
        waitFor("purpose rows") { h.layOut(); h.current!!.findViewById<View>(id("descriptionLearnMore")) != null }
        h.tap("descriptionLearnMore")
        h.awaitFragment<PurposeLearnMoreFragment>()
        h.back()
        val list = h.awaitFragment<AdPrefsFragment>().requireView().findViewById<RecyclerView>(id("recyclerView"))!!
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        waitFor("last row") { h.layOut(); h.current!!.findViewById<View>(id("tvRestorePurchases")) != null }
        h.tap("tvRestorePurchases")
        h.awaitFragment<PartnersFragment>()
        h.back()
        val save = h.awaitFragment<AdPrefsFragment>().requireView().findViewById<Button>(id("saveButton"))
        waitFor("vendor list loaded") { save!!.isEnabled && prefs.viewModel.loadedLive.value == true }
        assertEquals(GdprStatus.UNKNOWN, manager.regionState.state)
        h.tap("saveButton")
        waitFor("GDPR choice saved") { manager.regionState.state != GdprStatus.UNKNOWN }
        assertNotNull(manager.regionState.consentStateInfo.vendorListStateInfo)
    }
}
