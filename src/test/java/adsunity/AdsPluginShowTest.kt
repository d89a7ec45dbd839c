package adsunity

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lorrafen.ads.unity.AdsPlugin
import com.lorrafen.analytics.EventConsumer
import com.lorrafen.analytics.EventRegistry
import com.lorrafen.analytics.event.Event
import com.lorrafen.config.ConfigManager
import com.lorrafen.consent.ConsentController
import com.lorrafen.consent.ccpa.CcpaStatus
import com.lorrafen.consent.startApp
import com.lorrafen.consent.unityMessages
import com.lorrafen.consent.waitFor
import com.lorrafen.nonogram.color.UnityPlayerActivity
import com.lorrafen.unity.UnityMessageSender
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import localserver.ConfigRoutes
import localserver.LocalServer
import stubads.StubAd
import java.time.Duration

/** Messages sent to the game, as "name data". */
private val messages: MutableList<String> = java.util.concurrent.CopyOnWriteArrayList()

/** Names of the analytics events sent. */
private val events: MutableList<String> = java.util.concurrent.CopyOnWriteArrayList()

/**
 * The app started, the consent flow ended and the ads started through the plug-in; the game's screen in front.
 * A [serverConfig] replaces the local server's config.
 */
private fun startAds(serverConfig: String? = null): Activity {
    startApp("OTHER")
    serverConfig?.let { json -> LocalServer.route("/config") { LocalServer.Response.text(200, ConfigRoutes.encrypt(json)) } }
    UnityMessageSender.setMessageHandler { name, data -> unityMessages += name; messages += "$name $data" }
    EventRegistry.getInstance().subscribe(object : EventConsumer { override fun consume(event: Event) { events += event.name } })
    ShadowSystemClock.advanceBy(Duration.ofSeconds(10)) // the device is up long enough for a config request
    val game = Robolectric.buildActivity(UnityPlayerActivity::class.java).setup().get()
    waitFor("server config") { ConfigManager.getInstance().isUpdatedOnSession() }
    AdsPlugin.AdsInit("{}")
    val consent = ConsentController.get().consentSource
    consent.start().blockingAwait()
    consent.consentConfig.state = CcpaStatus.ACCEPTED // terms accepted: the consent flow ends
    consent.refreshConsent()
    waitFor("EASdkInitialized sent") { "EASdkInitialized" in unityMessages }
    return game
}

/** The stand-in's full-screen ad that [game] opened: shown, then closed by its close control as the user would. */
private fun closeShownAd(game: Activity) {
    val ad = Robolectric.buildActivity(StubAd::class.java, shadowOf(game).nextStartedActivity).setup()
    ad.get().findViewById<View>(ad.get().resources.getIdentifier("ad_close", "id", ad.get().packageName))!!.performClick()
    ad.pause().stop().destroy()
}

/** The states that the game heard under [message], in order. */
private fun states(message: String) = messages.filter { it.startsWith(message) }.map { it.substringAfter("\"state\":\"").substringBefore('"') }

@RunWith(RobolectricTestRunner::class)
class AdsPluginRewardedTest {

    /** U11: a rewarded ad is cached, shown on the game's screen, closed by the user, and the game hears the reward. */
    @Test
    fun rewardedIsCachedShownCompletedAndClosed() {
        val game = startAds()
        AdsPlugin.EnableRewarded()
        waitFor("rewarded cached") { "cached" in states("EARewardedStateChanged") }
        assertTrue(AdsPlugin.ShowRewarded("bonus"))
        closeShownAd(game)
        waitFor("rewarded closed") { "closed" in states("EARewardedStateChanged") }
        assertEquals(listOf("cached", "shown", "completed", "closed"), states("EARewardedStateChanged").dropWhile { it != "cached" }.take(4))
    }
}

/** Whether a banner ad (the stand-ins' "Ad" view) is on screen in this view's tree. */
private fun View.showsBanner(): Boolean = this is TextView && text == "Ad" && isShown ||
    this is ViewGroup && (0 until childCount).any { getChildAt(it).showsBanner() }

@RunWith(RobolectricTestRunner::class)
class AdsPluginBannerTest {

    /** U11: a banner shown through the plug-in appears on the game's screen with a height, and HideBanner takes it away. */
    @Test
    fun bannerShowsOnTheGameScreenAndHides() {
        val screen = startAds().window.decorView
        AdsPlugin.EnableBanner()
        AdsPlugin.ShowBanner("main", "BOTTOM")
        waitFor("banner shown") { screen.showsBanner() }
        assertTrue(AdsPlugin.GetBannerHeight() > 0)
        AdsPlugin.HideBanner()
        waitFor("banner hidden") { !screen.showsBanner() }
    }
}

@RunWith(RobolectricTestRunner::class)
class AdsDisabledTest {

    /** Ads turned off in the config: the module reports it, the game still hears the start, and the plug-in answers neutral values. */
    @Test
    fun disabledModuleIsReportedAndThePluginAnswersNeutralValues() {
        startAds("""{"ads":{"enabled":0}}""")
        waitFor("ad_module_disabled sent") { "ad_module_disabled" in events }
        assertEquals(0, AdsPlugin.GetBannerHeight())
        assertFalse(AdsPlugin.IsRewardedCached("bonus"))
        assertFalse(AdsPlugin.ShowRewarded("bonus"))
        assertFalse(AdsPlugin.ShowInterstitial("level_end"))
    }
}
