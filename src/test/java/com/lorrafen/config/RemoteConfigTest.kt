package com.lorrafen.config

import android.app.Activity
import android.app.Application
import android.os.Looper
import com.lorrafen.abtest.AbTestManager
import com.lorrafen.abtest.unity.AbTestPlugin
import com.lorrafen.activity.ActivityTracker
import com.lorrafen.config.storage.ConfigStorage
import com.lorrafen.config.unity.ConfigPlugin
import com.lorrafen.identification.IdentificationProvider
import com.lorrafen.lifecycle.session.SessionManagerImpl
import com.lorrafen.modules.unity.UnityPlugin
import com.lorrafen.unity.CustomConfigProvider
import localserver.ConfigRoutes
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Collections

@RunWith(RobolectricTestRunner::class)
class RemoteConfigTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private val messages: MutableList<String> = Collections.synchronizedList(mutableListOf())

    /** What ModuleLoader starts for config and A/B tests, the local server, and Unity's init. */
    private fun startModules() {
        LocalServer.start()
        ConfigRoutes.register("/config", "/request")
        val earlier = runCatching { ActivityTracker.getValue() }.isSuccess
        ActivityTracker.trackerFor(app)
        // The trackers are process singletons: one made in an earlier test listens to that test's app.
        if (earlier) app.registerActivityLifecycleCallbacks(ActivityTracker.activityProvider as Application.ActivityLifecycleCallbacks)
        IdentificationProvider.getInstanceWith(app)
        ConfigManager.getInstanceWithContext(app)
        AbTestManager.factory.create(app)
        ConfigManager.getInstance().addServerParamsProvider(AbTestManager.factory.get().groupsStream)
        UnityPlugin.UnityInit("{}") { name, data -> messages += "$name $data" }
    }

    private fun configPosts() = LocalServer.received().count { it.path == "/config" && it.form()["action"] == "config" }

    private fun waitFor(seconds: Long = 10, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + seconds * 1000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue("timed out; unity messages: $messages", condition())
    }

    /** U6/B3: the config fetched at session start reaches Unity; once a session; 10 s throttle. */
    @Test
    fun fetchedConfigReachesUnity() {
        startModules()
        LocalServer.clearReceived()
        ConfigPlugin.ConfigInit()
        val activity = Robolectric.buildActivity(Activity::class.java).setup()

        waitFor { messages.any { it.startsWith("EConfigReceived") && it.contains("server") } }
        waitFor { messages.any { it.startsWith("EConfigUpdated") } }
        assertEquals("\"server\"", CustomConfigProvider.ConfigGetJson("source"))
        assertEquals(1, configPosts())

        // Back to the foreground within the session: already updated on this session.
        activity.pause().resume()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // A new session within 10 s of the last request: throttled.
        val sessions = ActivityTracker.sessionTracker as SessionManagerImpl
        activity.pause(); sessions.forceStop(); activity.resume()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(1, configPosts())
        // A new session 10 s later: fetched again.
        activity.pause()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        sessions.forceStop(); activity.resume()
        waitFor { configPosts() == 2 }

        // The config's group, and the asset's test auto-distributed after its 3 s timeout.
        assertEquals("b", AbTestPlugin.GetAbTestGroup("level_hints"))
        waitFor { AbTestPlugin.GetAbTestGroup("tutorial") == "on" }
    }

    /** U7/B4: a group applied by the game is read back; auto-distribution fills the asset's test. */
    @Test
    fun abGroupAppliedAndReadBack() {
        startModules()
        AbTestPlugin.AbTestInit()
        AbTestPlugin.ApplyAbGroup("color_hints", "b")
        AbTestPlugin.ApplyAbGroup("color_hints", "c")
        assertEquals("b", AbTestPlugin.GetAbTestGroup("color_hints"))
        waitFor { messages.any { it.startsWith("EABTestUpdated") && it.contains("\"color_hints\":\"b\"") } }
    }

    /** A reply that does not decrypt under the config key never reaches storage. */
    @Test
    fun invalidConfigKeptOutOfStorage() {
        val storage = ConfigStorage(app)
        val valid = ConfigRoutes.encrypt("{\"extended_params\":{\"v\":1}}")
        storage.saveConfig(valid)
        assertThrows(Exception::class.java) { storage.saveConfig("{\"extended_params\":{\"v\":2}}") }
        assertEquals("{\"extended_params\":{\"v\":1}}", storage.observeConfig().blockingFirst())
    }
}
