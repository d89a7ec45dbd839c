package start

import adsctl.goOnline
import com.lorrafen.consent.ConsentController
import com.lorrafen.consent.awaitFragment
import com.lorrafen.consent.gdpr.GdprStatus
import com.lorrafen.consent.request.ConsentPage
import com.lorrafen.consent.request.ConsentRequestFragment2
import com.lorrafen.consent.waitFor
import com.lorrafen.nonogram.color.UnityPlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LauncherPutOffAdsTest {

    /** S2, the ads page's second button: the consent ends without ads consent and the launcher still opens the game once the ads start. */
    @Test
    fun launcherReachesTheGameScreenWhenTheAdsConsentIsPutOff() {
        val harness = Harness()
        goOnline(harness.app)
        val request = harness.start().awaitFragment<ConsentRequestFragment2>()
        waitFor("terms page") { request.viewModel.state.value == ConsentPage.TermsPage }
        harness.tap("retryButton")
        waitFor("ads page") { request.viewModel.state.value == ConsentPage.AdsPage }
        harness.tap("actionButton")
        assertTrue(harness.await().current is UnityPlayerActivity)
        assertEquals(GdprStatus.UNKNOWN, ConsentController.get().consentSource.regionState.state)
    }
}
