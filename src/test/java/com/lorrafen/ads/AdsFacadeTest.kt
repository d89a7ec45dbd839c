package com.lorrafen.ads

import com.lorrafen.ads.settings.SharedPreferencesStorage
import com.lorrafen.analytics.EventConsumer
import com.lorrafen.analytics.EventRegistry
import com.lorrafen.analytics.event.Event
import com.lorrafen.consent.ConsentController
import com.lorrafen.consent.ccpa.CcpaStatus
import com.lorrafen.consent.startApp
import com.lorrafen.consent.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/**
 * U12: getAdsSettings starts the ads module, which waits for the first consent flow to finish and then
 * completes with the ads built; the user segment is the screen whose time is reported; the session
 * values count from the last interrupted session and ANR (-1 until one).
 */
@RunWith(RobolectricTestRunner::class)
class AdsFacadeTest {

    @Test
    fun getAdsSettingsStartsTheModuleAfterConsent() {
        val app = startApp("OTHER").app
        SharedPreferencesStorage(app).isEnabled = true // the last session was interrupted
        val events = java.util.concurrent.CopyOnWriteArrayList<Event>()
        EventRegistry.getInstance().subscribe(object : EventConsumer { override fun consume(event: Event) { events += event } })
        var done = false
        AdsFacade.getAdsSettings(app).subscribe { done = true }
        val consent = ConsentController.get().consentSource
        consent.start().blockingAwait()
        consent.consentConfig.state = CcpaStatus.ACCEPTED // terms accepted: the consent flow ends
        consent.refreshConsent()
        waitFor("ads init") { done }
        assertTrue(AdsManager.getInstance().getBannerHeight() > 0)
        waitFor("interrupted session counted") { AdsFacade.getSessionCount() >= 0 }
        assertEquals(-1L, AdsFacade.getSessionDuration())

        AdsFacade.setUserSegment("level")
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3))
        AdsFacade.setUserSegment("menu")
        waitFor("screen time") { events.any { it.name == "ad_screen_time" && it.data.getString("screen") == "level" } }
    }
}
