package com.lorrafen.config

import android.app.Activity
import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import advertising.AdIdProvider
import com.lorrafen.abtest.AbTestManager
import com.lorrafen.abtest.unity.AbTestPlugin
import com.lorrafen.activity.ActivityTracker
import com.lorrafen.config.storage.ConfigStorage
import com.lorrafen.config.unity.ConfigPlugin
import com.lorrafen.extensions.getVersionCode
import com.lorrafen.extensions.getVersionName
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
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import java.util.Collections

@RunWith(RobolectricTestRunner::class)
// The test starts the modules itself, so it runs on a plain Application rather than the manifest's.
@Config(application = Application::class)
class RemoteConfigTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private val messages: MutableList<String> = Collections.synchronizedList(mutableListOf())

    /** What ModuleLoader starts for config and A/B tests, the local server, and Unity's init. */
    private fun startModules() {
        // A device online, up for a while (the 10 s request throttle counts from boot otherwise)
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
        ShadowSystemClock.advanceBy(Duration.ofSeconds(30))
        LocalServer.start()
        ConfigRoutes.register("/config", "/request")
        ActivityTracker.trackerFor(app)
        IdentificationProvider.getInstanceWith(app)
        AdIdProvider.getInstance(app)
        ConfigManager.getInstanceWithContext(app)
        AbTestManager.factory.create(app)
        ConfigManager.getInstance().addServerParamsProvider(AbTestManager.factory.get().groupsStream)
        UnityPlugin.UnityInit("{}") { name, data -> messages += "$name $data" }
    }

    /** The game's activity; the trackers are process singletons, so one made in an earlier test is joined to this app. */
    private fun launch(): ActivityController<Activity> {
        val controller = Robolectric.buildActivity(Activity::class.java).create()
        if (ActivityTracker.activityProvider.topActivity !== controller.get()) {
            val callbacks = ActivityTracker.activityProvider as Application.ActivityLifecycleCallbacks
            app.registerActivityLifecycleCallbacks(callbacks)
            callbacks.onActivityCreated(controller.get(), null)
        }
        return controller.start().resume().visible()
    }

    private fun configPosts() = LocalServer.received().count { it.path == "/config" && it.form()["action"] == "config" }

    private fun waitFor(seconds: Long = 30, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + seconds * 1000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue("timed out; unity messages: $messages; server: ${LocalServer.received().map { it.path + it.form()["action"] }}", condition())
    }

    /** U6/B3: the config fetched at session start reaches Unity; once a session; 10 s throttle. */
    @Test
    fun fetchedConfigReachesUnity() {
        startModules()
        LocalServer.clearReceived()
        ConfigPlugin.ConfigInit()
        val activity = launch()

        waitFor { messages.any { it.startsWith("EConfigReceived") && it.contains("server") } }
        waitFor { messages.any { it.startsWith("EConfigUpdated") } }
        assertEquals("\"server\"", CustomConfigProvider.ConfigGetJson("source"))
        assertEquals(1, configPosts())
        // The device info sent with it carries the version name as app_version and the code apart.
        val form = LocalServer.received().first { it.path == "/config" }.form()
        assertEquals(app.getVersionName(), form["app_version"])
        assertEquals(app.getVersionCode(), form["app_version_code"])

        // Back to the foreground within the session: already updated on this session.
        activity.pause().stop().restart().resume()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // A new session within 10 s of the last request: throttled.
        activity.pause().stop()
        (ActivityTracker.sessionTracker as SessionManagerImpl).forceStop()
        activity.restart().resume()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(1, configPosts())
        // A new session once the last one timed out, 10 s later: fetched again.
        activity.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        activity.restart().resume()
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
        // the plug-in subscribes on the Unity thread: let it subscribe before the game applies a group
        io.reactivex.Completable.complete().subscribeOn(com.lorrafen.unity.UnitySchedulers.single()).blockingAwait()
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
