package lifecycle

import android.app.Activity
import android.os.Looper
import com.lorrafen.activity.ActivityTracker
import com.lorrafen.lifecycle.unity.LifecyclePlugin
import com.lorrafen.modules.unity.UnityPlugin
import com.lorrafen.unity.JavaMessageHandler
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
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

    /** Waits for the messages that the plug-in thread posts to the main thread. */
    private fun awaitMessages(received: List<String>, count: Int) {
        repeat(500) { if (received.size >= count) return; Thread.sleep(10); main.idle() }
    }

    @Test
    fun lifecyclePluginReportsAppAndSessionStates() {
        val received = mutableListOf<String>()
        ActivityTracker.holder.init(app)
        UnityPlugin.UnityInit("{}", JavaMessageHandler { name, data -> synchronized(received) { received += "$name $data" } })
        LifecyclePlugin.LifecycleInit()

        val screen = Robolectric.buildActivity(Activity::class.java).setup()
        awaitMessages(received, 2)
        assertTrue(received.contains("ELApplicationStateChanged {\"state\":\"foreground\"}"))
        val id = LifecyclePlugin.GetCurrentSessionId()
        assertTrue(received.contains("ELSessionStateChanged {\"id\":$id,\"state\":\"started\"}"))
        assertTrue(ActivityTracker.sessionTracker.isActive)

        screen.pause().stop()
        main.idleFor(Duration.ofSeconds(11))
        awaitMessages(received, 5)
        assertTrue(received.contains("ELApplicationStateChanged {\"state\":\"background\"}"))
        assertTrue(received.contains("ELSessionStateChanged {\"id\":$id,\"state\":\"stopped\"}"))
        assertFalse(ActivityTracker.sessionTracker.isActive)
    }
}
