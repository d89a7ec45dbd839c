/*
 * Checks two custom mediation adapters: a banner load and an interstitial load are both deferred
 * to the main looper, and each then calls its own listener and reports its own ad network. Nothing
 * arrives until the looper is idled for a second, and then the events come in the order the loads
 * were started.
 */
package com.applovin.mediation.adapters

import android.app.Activity
import android.os.Looper
import android.view.View
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener
import com.applovin.sdk.AppLovinSdk
import com.lorrafen.ads.AdNetwork
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MaxCustomAdaptersTest {

    /**
     * Callback names in arrival order, shared by both listeners.
     */
    private val events = mutableListOf<String>()

    @Test
    fun customAdaptersLoadOnTheMainThreadAndReportToTheirListener() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val banner = ChartboostMediationAdapterS(AppLovinSdk())
        banner.loadAdViewAd(null, MaxAdFormat.BANNER, activity, object : MaxAdViewAdapterListener {
            override fun onAdViewAdLoaded(view: View) { events += "banner loaded" }
            override fun onAdViewAdDisplayed() { events += "banner displayed" }
            override fun onAdViewAdClicked() { events += "banner clicked" }
        })
        val interstitial = MintegralMediationAdapterS(AppLovinSdk())
        interstitial.loadInterstitialAd(null, activity, object : MaxInterstitialAdapterListener {
            override fun onInterstitialAdLoaded() { events += "interstitial loaded" }
            override fun onInterstitialAdDisplayed() {}
            override fun onInterstitialAdClicked() {}
            override fun onInterstitialAdHidden() {}
        })
        // Still empty right after both load calls, because neither adapter answers inside the
        // call.
        assertEquals(emptyList<String>(), events)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        // The banner reports loaded and then displayed, and only the interstitial's load shows
        // because its other callbacks record nothing.
        assertEquals(listOf("banner loaded", "banner displayed", "interstitial loaded"), events)
        assertEquals(AdNetwork.CHARTBOOST_CUSTOM, banner.adNetwork)
        assertEquals(AdNetwork.MINTEGRAL_CUSTOM, interstitial.adNetwork)
    }
}
