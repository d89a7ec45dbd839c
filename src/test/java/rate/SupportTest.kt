/*
 * Calls UnityUtils and RateUsHelper as the Unity game does on a live UnityPlayerActivity. The
 * screen must not count as a tablet. ShowHelpCenter, given a JSON map of one id to a label, must
 * start HelpCenterActivity. ShowRateUsDialog, called from a background thread, must end with an
 * alert dialog showing.
 */
package rate

import android.content.Intent
import android.os.Looper
import advertising.AdIdProvider
import com.lorrafen.nonogram.color.UnityPlayerActivity
import com.lorrafen.unity.RateUsHelper
import com.lorrafen.unity.UnityUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import kotlin.concurrent.thread
import zendesk.support.guide.HelpCenterActivity

@RunWith(RobolectricTestRunner::class)
class SupportTest {

    @Test
    fun gameCallsDeviceHelpersAndOpensTheSupportScreen() {
        val activity = Robolectric.buildActivity(UnityPlayerActivity::class.java).setup().get()
        AdIdProvider.getInstance(activity.application)
        // A phone-shaped screen (longer than 440:300) is a tablet only by the is_tablet resource.
        assertFalse(UnityUtils.IsTablet())

        UnityUtils.ShowHelpCenter("""{"360000999999":"level 12"}""")

        // The start is polled for up to 20 s because it may come from a task posted to the main
        // looper.
        var opened: Intent? = null
        val deadline = System.currentTimeMillis() + 20_000
        while (opened == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            opened = shadowOf(activity).nextStartedActivity
            if (opened == null) Thread.sleep(20)
        }
        assertEquals(HelpCenterActivity::class.java.name, opened?.component?.className)
    }

    /** U5: the game asks for the in-app review from its own thread; the review dialog shows over the game screen. */
    @Test
    fun gameShowsTheReviewDialogFromItsOwnThread() {
        Robolectric.buildActivity(UnityPlayerActivity::class.java).setup()
        // join() makes sure the call has posted its work before idle() runs it on the main thread.
        thread { RateUsHelper.ShowRateUsDialog() }.join()
        shadowOf(Looper.getMainLooper()).idle()
        // Comparing with true makes a missing dialog fail the test as well.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true)
    }
}
