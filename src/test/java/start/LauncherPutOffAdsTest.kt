package start

import com.lorrafen.consent.ConsentController
import com.lorrafen.consent.gdpr.GdprStatus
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
        val harness = Harness().startToTheAdsPage()
        harness.tap("actionButton")
        assertTrue(harness.await().current is UnityPlayerActivity)
        assertEquals(GdprStatus.UNKNOWN, ConsentController.get().consentSource.regionState.state)
    }
}
