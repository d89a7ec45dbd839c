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
        val harness = Harness().startToTheAdsPage()
        harness.tap("retryButton")
        assertTrue(harness.await().current is UnityPlayerActivity) // the splash fades out, then opens the game
    }
}

/** Starts the launcher online and accepts the consent's terms: the ads page shows. */
fun Harness.startToTheAdsPage(): Harness {
    goOnline(app)
    val request = start().awaitFragment<ConsentRequestFragment2>()
    waitFor("terms page") { request.viewModel.state.value == ConsentPage.TermsPage }
    tap("retryButton")
    waitFor("ads page") { request.viewModel.state.value == ConsentPage.AdsPage }
    return this
}
