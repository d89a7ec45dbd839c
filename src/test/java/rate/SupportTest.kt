package rate

import android.content.Intent
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import advertising.AdIdProvider
import com.lorrafen.unity.zendesk.LorrafenZendeskHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zendesk.support.guide.HelpCenterActivity

@RunWith(RobolectricTestRunner::class)
class SupportTest {

    @Test
    fun showHelpCenterOpensTheSupportScreen() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        AdIdProvider.getInstance(activity.application)

        LorrafenZendeskHelper.showHelpCenterActivity(activity, """{"360000999999":"level 12"}""")

        var opened: Intent? = null
        val deadline = System.currentTimeMillis() + 5_000
        while (opened == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            opened = shadowOf(activity).nextStartedActivity
            if (opened == null) Thread.sleep(20)
        }
        assertEquals(HelpCenterActivity::class.java.name, opened?.component?.className)
    }
}
