package start

import adsctl.goOnline
import com.lorrafen.consent.awaitFragment
import com.lorrafen.consent.request.ConsentPage
import com.lorrafen.consent.request.ConsentRequestFragment2
import com.lorrafen.consent.waitFor
import com.lorrafen.nonogram.color.UnityPlayerActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LauncherTest {

    /** S2: the launcher asks the consent; accepted through its buttons, the splash waits for the ads start, then opens the game. */
    @Test
    fun launcherReachesTheGameScreenAfterTheConsent() {
        val harness = Harness()
        goOnline(harness.app)
        val request = harness.start().awaitFragment<ConsentRequestFragment2>()
        waitFor("terms page") { request.viewModel.state.value == ConsentPage.TermsPage }
        harness.tap("retryButton")
        waitFor("ads page") { request.viewModel.state.value == ConsentPage.AdsPage }
        harness.tap("retryButton")
        assertTrue(harness.await().current is UnityPlayerActivity) // the splash fades out, then opens the game
    }
}
