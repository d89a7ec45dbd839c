package com.lorrafen.consent

import android.content.Intent
import com.lorrafen.abtest.unity.AbTestPlugin
import com.lorrafen.consent.gdpr.GdprStatus
import com.lorrafen.consent.request.ConsentPage
import com.lorrafen.consent.request.ConsentRequestFragment
import com.lorrafen.consent2.ui.consent.ConsentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * C1, the other variant: the consent UI A/B group `ab_gdrp_ui_easy` shows the easy-kit request screen, whose
 * header button accepts the terms and then the ads as the native screen's does.
 */
@RunWith(RobolectricTestRunner::class)
class ConsentEasyKitTest {

    @Test
    fun easyKitGroupShowsTheEasyKitScreenThatAccepts() {
        val h = startApp("EU")
        AbTestPlugin.ApplyAbGroup("ab_gdrp_ui", "ab_gdrp_ui_easy")

        h.launch(Intent(h.app, ConsentActivity::class.java))
        val screen = h.current!!
        val request = h.awaitFragment<ConsentRequestFragment>()
        waitFor("terms page") { request.viewModel.state.value == ConsentPage.TermsPage }
        h.tap("headerButton")
        waitFor("ads page") { request.viewModel.state.value == ConsentPage.AdsPage }
        h.tap("headerButton")
        waitFor("consent screen finished") { screen.isFinishing }
        assertEquals(GdprStatus.ACCEPTED, ConsentController.get().consentSource.regionState.state)
    }
}
