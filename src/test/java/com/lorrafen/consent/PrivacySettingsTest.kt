package com.lorrafen.consent

import android.app.Activity
import android.content.Intent
import android.webkit.WebView
import android.widget.Button
import com.lorrafen.adprefs.AdPrefsFragment
import com.lorrafen.browser.BrowserFragment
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
 * U10/C6/C5/C2: the game opens the privacy settings, the service's /setup page talks to the app through
 * its script bridge (CCPA opt-out, support, links, ad preferences), and saving the ad preferences writes the
 * GDPR state.
 */
@RunWith(RobolectricTestRunner::class)
class PrivacySettingsTest {

    private val app = org.robolectric.RuntimeEnvironment.getApplication()
    private fun id(name: String) = app.resources.getIdentifier(name, "id", app.packageName)

    @Test
    fun setupPageBridgeAndAdPreferencesSave() {
        val h = startApp("EU")
        h.launch(Intent(h.app, Activity::class.java))
        ConsentPlugin.ConsentInit()
        ConsentPlugin.ShowPrivacySettings()

        val page = h.awaitFragment<ConsentWebFragment>()
        val web = page.view as WebView
        assertTrue(shadowOf(web).lastLoadedUrl.endsWith("/setup"))
        val bridge = shadowOf(web).getJavascriptInterface("ConsentSetup")
        fun js(name: String, vararg args: Any): Any? =
            bridge.javaClass.methods.first { it.name == name }.apply { isAccessible = true }.invoke(bridge, *args)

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
        val save = prefs.requireView().findViewById<Button>(id("saveButton"))
        waitFor("vendor list loaded") { save!!.isEnabled && prefs.viewModel.loadedLive.value == true }
        assertEquals(GdprStatus.UNKNOWN, manager.regionState.state)
        h.tap("saveButton")
        waitFor("GDPR choice saved") { manager.regionState.state != GdprStatus.UNKNOWN }
        assertNotNull(manager.regionState.consentStateInfo.vendorListStateInfo)
    }
}
