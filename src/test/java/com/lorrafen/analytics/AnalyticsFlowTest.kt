/*
 * Boots the core modules against a local server with config, analytics and consent routes, then
 * subscribes AnalyticsManager to EventRegistry. It sends two events through the Unity plug-in. The
 * test polls the server's tracked requests to check that the GDPR event goes out while
 * level_complete is held. Only after ConsentController's source is reset does level_complete
 * arrive, with its parameters intact.
 */
package com.lorrafen.analytics

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import advertising.AdIdProvider
import com.lorrafen.abtest.AbTestManager
import com.lorrafen.activity.ActivityTracker
import com.lorrafen.analytics.unity.AnalyticsPlugin
import com.lorrafen.config.ConfigManager
import com.lorrafen.consent.ConsentController
import com.lorrafen.identification.IdentificationProvider
import localserver.AnalyticsRoutes
import localserver.ConfigRoutes
import localserver.ConsentRoutes
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * Unity's events through AnalyticsManager as ModuleLoader joins it: an immediate event reaches the
 * tracker store and the local server's /track, held until the consent flow ends; GDPR events are not held.
 */
@RunWith(RobolectricTestRunner::class)
// The test starts the modules itself, so it runs on a plain Application rather than the manifest's.
@Config(application = Application::class)
class AnalyticsFlowTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * Matches the name in quotes, so one event name cannot match as part of another.
     */
    private fun tracked(name: String) =
        AnalyticsRoutes.tracked().filter { it.toString().contains("\"$name\"") }

    @Test
    fun pluginEventReachesTrackOnceConsentApplies() {
        // Reports a validated internet connection so the modules can reach the local server.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
        // The server and all three routes are set up before any module that calls them is created.
        LocalServer.start()
        ConfigRoutes.register("/config", "/request")
        AnalyticsRoutes.register()
        ConsentRoutes.register()
        ActivityTracker.holder.init(app)
        IdentificationProvider.getInstanceWith(app)
        AdIdProvider.getInstance(app)
        ConfigManager.getInstanceWithContext(app)
        AbTestManager.factory.create(app)
        ConsentController.Factory.init(app)
        // From here on, events in EventRegistry reach AnalyticsManager.
        EventRegistry.subscribe(AnalyticsManager.create(app))

        // level_complete is sent immediately once consent applies; gdpr_consent_sent at once
        AnalyticsPlugin.AnalyticsSendEvent("level_complete", "{\"level\":\"3\"}")
        AnalyticsPlugin.AnalyticsSendEvent("gdpr_consent_sent", "{}")
        // The GDPR event is not held, so seeing it arrive means level_complete has had time to go
        // out if it were not held.
        waitFor { tracked("gdpr_consent_sent").isNotEmpty() }
        assertEquals(0, tracked("level_complete").size)

        // Resetting the consent source releases the held event.
        ConsentController.getInstance().consentSource.resetConsent()
        waitFor { tracked("level_complete").isNotEmpty() }
        assertTrue(tracked("level_complete").single().toString().contains("\"level\":\"3\""))
    }

    /**
     * Polls for up to 15 s, idling the main looper every 50 ms, and fails if the condition never
     * held.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertTrue(condition())
    }
}
