package lifecycle

import android.app.Activity
import android.os.Looper
import com.lorrafen.activity.ActivityTracker
import com.lorrafen.lifecycle.unity.LifecyclePlugin
import com.lorrafen.modules.unity.UnityPlugin
import com.lorrafen.unity.JavaMessageHandler
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The tracker is made once per process, for the first Application; its own instrumentation config gives
 * this class a sandbox of its own, so the tracker is made for this test's Application.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["lifecycle"])
class LifecyclePluginTest {
    private val app = RuntimeEnvironment.getApplication()
    private val main = shadowOf(Looper.getMainLooper())

    /** Waits for a message that the plug-in thread posts; the streams also replay the states before the screen. */
    private fun awaitMessage(received: List<String>, message: String) {
        repeat(1000) { if (synchronized(received) { message in received }) return; Thread.sleep(10); main.idle() }
        fail("no $message in $received")
    }

    @Test
    fun lifecyclePluginReportsAppAndSessionStates() {
        val received = mutableListOf<String>()
        ActivityTracker.holder.init(app)
        UnityPlugin.UnityInit("{}", JavaMessageHandler { name, data -> synchronized(received) { received += "$name $data" } })
        LifecyclePlugin.LifecycleInit()
        // The current state comes first: no screen is open yet.
        awaitMessage(received, "ELApplicationStateChanged {\"state\":\"background\"}")

        val screen = Robolectric.buildActivity(Activity::class.java).setup()
        awaitMessage(received, "ELApplicationStateChanged {\"state\":\"foreground\"}")
        val id = LifecyclePlugin.GetCurrentSessionId()
        awaitMessage(received, "ELSessionStateChanged {\"id\":$id,\"state\":\"started\"}")
        assertTrue(ActivityTracker.sessionTracker.isActive)

        synchronized(received) { received.clear() }
        screen.pause().stop()
        main.idleFor(Duration.ofSeconds(11))
        awaitMessage(received, "ELApplicationStateChanged {\"state\":\"background\"}")
        awaitMessage(received, "ELSessionStateChanged {\"id\":$id,\"state\":\"stopped\"}")
        assertFalse(ActivityTracker.sessionTracker.isActive)
    }
}
