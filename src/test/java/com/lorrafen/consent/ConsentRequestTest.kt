/*
 * Drives the EU consent screen through its two pages by tapping retryButton, and between taps
 * polls the fragment's view model for the page it shows. After the first tap, CCPA is expected to
 * be accepted in the config while GDPR is still unknown. The second tap is expected to finish the
 * screen and accept GDPR. After that the plug-in reports consent and sends EConsent to the game.
 */
package com.lorrafen.consent

import android.content.Intent
import com.lorrafen.consent.ccpa.CcpaStatus
import com.lorrafen.consent.gdpr.GdprStatus
import com.lorrafen.consent.request.ConsentPage
import com.lorrafen.consent.request.ConsentRequestFragment2
import com.lorrafen.consent2.ui.consent.ConsentActivity
import com.lorrafen.consent2.unity.ConsentPlugin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * S2/C1/U10: in the EU the splash's consent screen asks terms, then ads; accepting both through the
 * buttons writes the easy and GDPR state, ends the consent flow, and the plug-in then reports consent.
 */
@RunWith(RobolectricTestRunner::class)
class ConsentRequestTest {

    @Test
    fun acceptingTermsAndAdsReachesTheStateAndThePlugin() {
        val h = startApp("EU")
        // The plug-in is initialised and subscribed before the screen opens, so it is already
        // listening when consent changes; it starts out without consent.
        ConsentPlugin.ConsentInit()
        ConsentPlugin.SubscribeOnConsentChanges()
        assertFalse(ConsentPlugin.HasConsent())

        h.launch(Intent(h.app, ConsentActivity::class.java))
        val screen = h.current!!
        val request = h.awaitFragment<ConsentRequestFragment2>()
        waitFor("terms page") { request.viewModel.state.value == ConsentPage.TermsPage }
        // The first tap accepts the terms page, which is expected to record CCPA acceptance and
        // leave GDPR for the ads page.
        h.tap("retryButton")
        waitFor("ads page") { request.viewModel.state.value == ConsentPage.AdsPage }
        val manager = ConsentController.get().consentSource
        assertEquals(CcpaStatus.ACCEPTED, manager.consentConfig.state)
        assertEquals(GdprStatus.UNKNOWN, manager.regionState.state)

        h.tap("retryButton")
        waitFor("consent screen finished") { screen.isFinishing }
        assertEquals(GdprStatus.ACCEPTED, manager.regionState.state)
        // The plug-in learns of the change asynchronously, so its consent and its message are
        // polled for, not read at once.
        waitFor("plug-in has consent") { ConsentPlugin.HasConsent() }
        waitFor("EConsent sent") { "EConsent" in unityMessages }
    }
}
