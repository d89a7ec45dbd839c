/*
 * Runs the promo module end to end against the local HTTP server: it marks the network as online,
 * records one earlier session, starts the core modules, the LanviTec factory and the Unity bridge,
 * and stores a campaign config, then shows an interstitial dialog and a rewarded web campaign.
 * Each state change reaches the test as a JSON string through the Unity callback. seen() reduces
 * those strings to state names, so a step can wait for an exact sequence.
 * UnityPlayer.currentActivity must be the game activity before a show call, because the test reads
 * each campaign screen from the intents that game started.
 */
package promo

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.lorrafen.lanvitec.R
import com.lorrafen.lanvitec.internal.LanviTec
import com.lorrafen.lanvitec.unity.LanviTecPlugin
import com.lorrafen.modules.unity.UnityPlugin
import com.unity3d.player.UnityPlayer
import localserver.CampaignRoutes
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import rate.startCoreModules
import java.net.URLEncoder
import java.time.Duration
import java.util.Collections

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PageLoadingWebView::class])
class LanviTecTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The Unity callback appends to this list while the polling loops read it, and seen() copies
     * it with toList() before reading.
     */
    private val states: MutableList<String> = Collections.synchronizedList(mutableListOf())

    /**
     * Polls for at most 20 s of wall time. Each round advances the main looper's clock by 100 ms,
     * so posted delays such as the rewarded countdown can run, and sleeps 20 ms so background work
     * can progress. The final assert prints every state collected so far.
     */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        assertTrue("timed out; states $states", condition())
    }

    /**
     * Returns the state names after index from; for example ["{\"state\":\"shown\"}"] gives
     * ["shown"]. An entry without a state field throws through the !!.
     */
    private fun seen(from: Int) = states.toList().drop(from).map { Regex("\"state\":\"(\\w+)\"").find(it)!!.groupValues[1] }

    /**
     * The intent must name an explicit component; setup() drives the activity to resumed.
     */
    private fun open(intent: Intent?) =
        Robolectric.buildActivity(Class.forName(intent!!.component!!.className).asSubclass(Activity::class.java), intent).setup()

    /** A main dialog campaign from session 2 on and a rewarded web campaign, with the local server's callbacks. */
    private fun config(server: String, store: String): String {
        val click = "${server}click?to=" + URLEncoder.encode(store, "UTF-8")
        // The raw string ends in four quotes: one closes the impression_url value and three close
        // the string.
        val common = """"app_package_name":"com.other.game","click_url":"$click","impression_url":"${server}impression""""
        // The dialog starts at session 2. Together with the one stored earlier session, that makes
        // it eligible in this run.
        return """{"main":{"enabled":1,"campaigns":[{"promo_type":"dialog","promo_id":"dialog1","s_start":2,"s_interval":1,"s_count":3,$common,
            "title":"Another game","message":"Try it","close_btn":"Later","action_btn":"Play"}]},
            "rewarded":{"enabled":1,"campaigns":[{"promo_type":"web","promo_id":"web1","close_timer":2,$common,"campaign_url":"${server}campaign/promo_web/index.html"}]}}"""
    }

    @Test
    fun campaignsFromTheConfigAreShownAndReportedToUnity() {
        // The base URL is joined directly to paths such as "click", so it must end in a slash.
        val server = LocalServer.start()
        CampaignRoutes.register()
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        // The active network gets INTERNET and VALIDATED capabilities, so connectivity checks see
        // an online device.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
        // A returning player: one session before this one.
        app.getSharedPreferences("KVJ5VpNVXuKEA2pL", 0).edit().putInt("wemkePJ82HMtV4dE", 1).commit()
        startCoreModules(app)
        LanviTec.factory.init(app)
        UnityPlugin.UnityInit("{}") { name, data -> if (name == "ELanviTecCallbackChanged") states += data }
        LanviTecPlugin.LanviTecInit()
        val game = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        UnityPlayer.currentActivity = game
        val store = "market://details?id=com.other.game"
        app.getSharedPreferences("com.lorrafen.config.CONFIG_SETTINGS", 0).edit().putString("config_lanvitec", config(server, store)).commit()

        // The rewarded campaign is precached from the local server before it can show.
        waitFor { LanviTec.factory.get().isAvailable() }
        // This image is fetched only because PageLoadingWebView requests each src/href of the
        // campaign page.
        assertNotNull(LocalServer.last("/campaign/promo_web/banner.png"))

        // Interstitial: the dialog's action follows the click tracker's redirect to the store.
        assertTrue(LanviTecPlugin.LanviTecShow())
        val dialogController = open(shadowOf(game).nextStartedActivity)
        val dialogScreen = dialogController.get()
        // The list must be exactly ["shown"]: no other state may come before the button is
        // pressed.
        waitFor { seen(0) == listOf("shown") }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { "closed" in seen(0) }
        assertEquals(store, shadowOf(dialogScreen).nextStartedActivity?.dataString)
        assertTrue(dialogScreen.isFinishing)
        // The dialog screen is taken through to destroyed, and the impression is then awaited
        // rather than assumed.
        dialogController.pause().stop().destroy()
        waitFor { LocalServer.last("/impression") != null }
        // The impression request must carry a gps_adid query parameter.
        assertNotNull(LocalServer.last("/impression")!!.query["gps_adid"])

        // Rewarded: the reward comes after the countdown, then the close control closes it.
        val rewardedFrom = states.size
        assertTrue(LanviTecPlugin.LanviTecShowRewarded())
        val webScreen = open(shadowOf(game).nextStartedActivity).get() as FragmentActivity
        // close_timer is 2, so the reward arrives after roughly 20 polling rounds of 100 ms of
        // looper time.
        waitFor { seen(rewardedFrom) == listOf("shown", "reward") }
        val campaign = webScreen.supportFragmentManager.findFragmentByTag("TAG_DIALOG") as DialogFragment
        // The close control is looked up in the fragment's own dialog window, not in the
        // activity's views.
        campaign.requireDialog().findViewById<View>(R.id.closeAction)!!.performClick()
        waitFor { seen(rewardedFrom) == listOf("shown", "reward", "closed") }
    }
}
