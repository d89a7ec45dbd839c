/*
 * Runs the interstitial path through the AdsPlugin calls the game makes and records each message
 * sent to the game. When the message JSON has a "state" field, that field is recorded, and
 * otherwise the message name is. The steps run in sequence: the clock moves forward, the game
 * screen launches, consent is accepted and the ads start, then the interstitial is enabled. Once
 * it is cached it is shown and its close control is clicked.
 */
package adsunity

import android.content.Intent
import android.view.View
import com.lorrafen.ads.unity.AdsPlugin
import com.lorrafen.consent.ConsentController
import com.lorrafen.consent.ccpa.CcpaStatus
import com.lorrafen.consent.startApp
import com.lorrafen.consent.waitFor
import com.lorrafen.nonogram.color.UnityPlayerActivity
import com.lorrafen.unity.UnityMessageSender
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import stubads.StubAd
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class InterstitialPluginTest {

    /** U11: an interstitial enabled through the plug-in is cached, shown and closed, and the game hears each state. */
    @Test
    fun interstitialGoesCachedShownClosed() {
        val h = startApp("OTHER")
        val states = java.util.concurrent.CopyOnWriteArrayList<String>()
        // optString falls back to the name, which is how EASdkInitialized sits in the same list as
        // the states. JSONObject throws if a message is not JSON.
        UnityMessageSender.setMessageHandler { name, json -> states += JSONObject(json).optString("state", name) }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(30)) // past the config request throttle: the game screen's session fetches the ads config
        h.launch(Intent(h.app, UnityPlayerActivity::class.java))
        val consent = ConsentController.get().consentSource
        consent.start().blockingAwait()
        consent.consentConfig.state = CcpaStatus.ACCEPTED // terms accepted: the consent flow ends
        consent.refreshConsent()
        AdsPlugin.AdsInit("{}")
        // EnableInterstitial waits until the start message has arrived.
        waitFor("ads started") { "EASdkInitialized" in states }
        AdsPlugin.EnableInterstitial()
        waitFor("cached") { AdsPlugin.IsInterstitialCached("level_end") }

        assertTrue(AdsPlugin.ShowInterstitial("level_end"))
        // The shown ad is only an intent recorded on the application, so the activity is built
        // from it here.
        val ad = Robolectric.buildActivity(StubAd::class.java, shadowOf(h.app).nextStartedActivity).setup()
        // The close view is looked up by resource name, and the !! fails the test if it is
        // missing.
        ad.get().findViewById<View>(ad.get().resources.getIdentifier("ad_close", "id", h.app.packageName))!!.performClick()
        // Ending the ad activity's lifecycle is followed by waiting for "closed".
        ad.pause().stop().destroy()
        waitFor("closed") { "closed" in states }
        // take(5) ignores anything sent after the close.
        assertEquals(listOf("EASdkInitialized", "idle", "cached", "shown", "closed"), states.take(5)) // then idle: the next load starts
    }
}
