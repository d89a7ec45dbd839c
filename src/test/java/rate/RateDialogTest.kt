/*
 * Runs the rate dialog through the Unity plugin. Once the core modules and RateModule are started,
 * a config is stored that allows rating from the first session, with an interval of 2 and a limit
 * of 3. RateDialogShow is retried until it returns true, and the RateActivity it started is then
 * built so its AlertDialog appears. The negative button must then yield exactly three
 * ERDialogStateChanged messages to the Unity handler, in the order shown, canceled, closed.
 */
package rate

import android.content.pm.ActivityInfo
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.lorrafen.config.ConfigManager
import com.lorrafen.modules.unity.UnityPlugin
import com.lorrafen.rate.RateModule
import com.lorrafen.rate.ui.RateActivity
import com.lorrafen.rate.unity.RateDialogPlugin
import com.lorrafen.unity.JavaMessageHandler
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A sandbox of its own (its own instrumentation config), so the process-wide modules are made for its Application. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["rate.dialog"])
class RateDialogTest {

    /**
     * This runs only the main-looper tasks due now and advances no virtual time. A timeout fails
     * through check with the label.
     */
    private fun waitFor(what: String, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun rateDialogShowOpensTheDialogAndItsButtonsAreSentToUnity() {
        val app = RuntimeEnvironment.getApplication()
        startCoreModules(app)
        RateModule.factory.init(app)
        // the manifest entry waits for the launcher (the start harness opens every declared activity while there is none)
        shadowOf(app.packageManager).addOrUpdateActivity(ActivityInfo().apply {
            name = RateActivity::class.java.name; packageName = app.packageName
            // An AppCompat theme is needed because the androidx AlertDialog refuses a
            // non-AppCompat theme.
            theme = androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar
        })
        val game = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val received = mutableListOf<String>()
        UnityPlugin.UnityInit("{}", JavaMessageHandler { name, data -> received += "$name $data" })
        RateDialogPlugin.RateInit()

        ConfigManager.getInstance().setDefaultConfig(encryptedConfig(app, """{"rate":{"enabled":1,"start":1,"interval":2,"limit":3}}"""))
        // The call is repeated while it returns false, with the main looper idled between tries.
        waitFor("the rate config") { RateDialogPlugin.RateDialogShow() }

        val opened = shadowOf(game).nextStartedActivity
        assertEquals(RateActivity::class.java.name, opened.component!!.className)
        Robolectric.buildActivity(RateActivity::class.java, opened).setup()
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as AlertDialog
        // Pressing the negative button is what produces "canceled" before "closed".
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()

        // The test waits for the count first, so the equality check sees the complete list.
        waitFor("three state messages") { received.size == 3 }
        assertEquals(
            listOf("shown", "canceled", "closed").map { """ERDialogStateChanged {"state":"$it"}""" },
            received
        )
    }
}
