/*
 * End-to-end test of the banner slider config and of banner actions against a local server. It
 * marks the network as validated, installs one package, starts the core modules and subscribes to
 * analytics events. It then passes a raw config through the plugin, checks the filtered result and
 * the stored copy, and runs a banner action whose redirect must start a store intent. Results
 * arrive asynchronously, so waitFor keeps running the main looper between checks.
 */
package promo

import android.content.pm.PackageInfo
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.google.gson.JsonParser
import com.lorrafen.analytics.EventConsumer
import com.lorrafen.analytics.EventRegistry
import com.lorrafen.analytics.event.Event
import com.lorrafen.ixnerio.IxneRio
import com.lorrafen.ixnerio.unity.IxneRioPlugin
import localserver.CampaignRoutes
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import rate.startCoreModules
import java.net.URLEncoder

@RunWith(RobolectricTestRunner::class)
class IxneRioTest {

    private fun banner(id: String, type: String, action: String, packageName: String = "") =
        """{"id":"$id","type":"$type","tag":"t_$id","image":"image://$id","buttonText":"Play","action":"$action","packageName":"$packageName"}"""

    /**
     * Polls every 20 ms for up to 10 s, running main-looper tasks in between, and fails with
     * "timed out" if the condition never holds.
     */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue("timed out", condition())
    }

    @Test
    fun invalidatedConfigKeepsShowableBannersAndTheirActionOpensTheRedirect() {
        val server = LocalServer.start()
        CampaignRoutes.register()
        val app = RuntimeEnvironment.getApplication()
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        // Both capabilities are set because network availability counts as online only with a
        // validated internet network.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
        // Installing this package makes the first banner, which points at it, one to drop.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.installed.game" })
        startCoreModules(app)
        IxneRio.getInstance(app)
        val events = mutableListOf<Event>()
        EventRegistry.getInstance().subscribe(object : EventConsumer { override fun consume(event: Event) { events += event } })
        // The shadow of this started activity records the intents it launches, which is where the
        // store link is read.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        // An installed cross-promo app, an unknown type and a deep link that nothing opens are dropped.
        val store = "market://details?id=com.new.game"
        // The store link is URL-encoded into the "to" parameter of the local server's click route,
        // and the test expects the opened intent to carry that link.
        val adjust = "${server}click?via=app.adjust.com&to=" + URLEncoder.encode(store, "UTF-8")
        val json = """{"promo_slider":{"isEnabled":1,"autoScrollDelay":5,"banners":[
            ${banner("installed", "cross-promo", "https://play.google.com/x", "com.installed.game")},
            ${banner("new", "cross-promo", adjust, "com.new.game")},
            ${banner("video", "video", "https://example.com/v")},
            ${banner("deep", "feature", "nowhere://level")},
            ${banner("web", "feature", "https://example.com/feature")},
            {"id":"text","type":"feature","tag":"t_text","image":"image://web","buttonText":"string://missing","action":"https://example.com/text","packageName":""}]}}"""
        var invalidated: String? = null
        IxneRioPlugin.InvalidateConfig(json) { invalidated = it }
        waitFor { invalidated != null }
        val banners = JsonParser.parseString(invalidated).asJsonObject.getAsJsonObject("promo_slider").getAsJsonArray("banners")
        assertEquals(listOf("new", "web", "text"), banners.map { it.asJsonObject["id"].asString })
        // The game reads the stored config back.
        val stored = { JsonParser.parseString(IxneRioPlugin.GetConfig()).asJsonObject.getAsJsonObject("promo_slider")?.getAsJsonArray("banners")?.map { it.asJsonObject["id"].asString } }
        // The stored copy may be written after the callback runs, so it is polled.
        waitFor { stored() == listOf("new", "web", "text") }

        // Closing counts an impression; the action follows the tracker's redirect to the store.
        IxneRioPlugin.IncrementBannerImpressions("new")
        IxneRioPlugin.ExecuteBannerAction("new", "cross-promo", "t_new", adjust)
        var opened: android.content.Intent? = null
        // nextStartedActivity removes the intent it returns, so the elvis operator keeps the first
        // one found.
        waitFor { opened = opened ?: shadowOf(activity).nextStartedActivity; opened != null }
        assertEquals(store, opened!!.dataString)
        // single() requires exactly one action event, and impressions is 1 from the one increment
        // above.
        val action = events.single { it.name == "library_banner_action" }.data
        assertEquals("new", action.getString("banner_id"))
        assertEquals(1, action.getInt("impressions"))
    }
}
