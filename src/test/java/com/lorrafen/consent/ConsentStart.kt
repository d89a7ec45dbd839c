package com.lorrafen.consent

import advertising.AdIdProvider
import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import android.webkit.WebView
import com.lorrafen.consent.setup.ConsentWebFragment
import com.lorrafen.consent2.unity.ConsentPlugin
import com.lorrafen.modules.ModuleLoader
import com.lorrafen.unity.UnityMessageSender
import localserver.ConsentRoutes
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import start.Harness

/** The app started as ModularApplication starts it, online, with the consent service answering [region]. */
fun startApp(region: String): Harness {
    System.setProperty(ConsentRoutes.REGION_PROPERTY, region)
    val h = Harness()
    val connectivity = h.app.getSystemService(ConnectivityManager::class.java)!!
    val online = ShadowNetworkCapabilities.newInstance().also {
        shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    }
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
    AdIdProvider.getInstance(h.app) // the config request reads it (rate/Modules.kt)
    ModuleLoader.init(h.app)
    UnityMessageSender.setMessageHandler { name, _ -> unityMessages += name }
    return h
}

/** Names of the messages that the plug-ins send to the game. */
val unityMessages: MutableList<String> = java.util.concurrent.CopyOnWriteArrayList()

fun waitFor(what: String, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (!condition() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
    assertTrue(what, condition())
}

/** Waits until the current screen shows a resumed fragment of type [T]. */
inline fun <reified T : Fragment> Harness.awaitFragment(): T {
    var found: T? = null
    waitFor("${T::class.java.simpleName} shown") {
        follow()
        found = (current as? FragmentActivity)?.supportFragmentManager?.fragments
            ?.filterIsInstance<T>()?.firstOrNull { it.isResumed }
        found != null
    }
    return found!!
}

/** From a screen of the game, runs the game's plug-in calls [calls], then opens the privacy settings as the game does. */
internal fun Harness.showPrivacySettings(calls: () -> Unit): ConsentWebFragment {
    launch(Intent(app, Activity::class.java))
    calls()
    ConsentPlugin.ShowPrivacySettings()
    return awaitFragment()
}

/** Lays the current screen out at the harness's screen size, so lists bind their rows. */
fun Harness.layOut() {
    val root = current!!.window.decorView
    root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
    root.layout(0, 0, 480, 800)
}

/** Calls the privacy settings page's script bridge as the page's script does (Robolectric's WebView runs none). */
internal fun ConsentWebFragment.js(name: String, vararg args: Any): Any? {
    val bridge = shadowOf(view as WebView).getJavascriptInterface("ConsentSetup")
    return bridge.javaClass.methods.first { it.name == name }.apply { isAccessible = true }.invoke(bridge, *args)
}
