package com.lorrafen.analytics

import android.app.Application
import com.lorrafen.activity.ActivityTracker
import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.unity.AnalyticsPlugin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Unity's events and properties go through the plug-in's queue (app.analytics2.AnalyticsManager)
 * into the registry that AnalyticsManager consumes, joined as AnalyticsManager joins them: a
 * property set through the plug-in shows in the next event, and not after it is removed.
 */
@RunWith(RobolectricTestRunner::class)
// The test starts the modules itself, so it runs on a plain Application rather than the manifest's.
@Config(application = Application::class)
class AnalyticsPluginTest {

    @Test
    fun propertySetThroughThePluginShowsInTheNextEventOnly() {
        val application: Application = RuntimeEnvironment.getApplication()
        ActivityTracker.holder.init(application)
        val registered = CopyOnWriteArrayList<Event>()
        EventRegistry.subscribe(object : EventConsumer {
            override fun consume(event: Event) {
                registered.add(event)
            }
        })
        app.analytics2.AnalyticsManager.subscribe(AppEventForwarder(EventRegistry))

        AnalyticsPlugin.AnalyticsSetProperty("player", "p1")
        AnalyticsPlugin.AnalyticsSendEvent("level_complete", "{\"level\":\"3\"}")
        waitFor { registered.size == 1 }
        AnalyticsPlugin.AnalyticsRemoveProperty("player")
        AnalyticsPlugin.AnalyticsSendEvent("level_complete", "{\"level\":\"4\"}")
        waitFor { registered.size == 2 }

        val (first, second) = registered
        assertEquals("level_complete", first.name)
        assertEquals("3", first.data.getString("level"))
        assertEquals("p1", first.data.getString("player"))
        assertEquals(1, first.data.getInt("seq_num"))
        assertEquals("4", second.data.getString("level"))
        assertFalse(second.data.containsKey("player"))
        assertEquals(2, second.data.getInt("seq_num"))
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < end) Thread.sleep(20)
        assertTrue(condition())
    }
}
