/*
 * Checks the mapping of the remote "ads" config into AdsConfig in two ways. The first test boots
 * the core modules against a local server, drives one activity through its lifecycle, waits for
 * the config to update, then reads AdsConfigRepository. The other tests parse JSON strings with
 * Gson and pass them straight into AdConfigFactory. Those cover seconds-to-milliseconds scaling,
 * fallback to defaults for rejected values, the ordering of refresh tiers, and the on/off flag.
 */
package com.lorrafen.ads.config

import android.app.Activity
import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import advertising.AdIdProvider
import com.google.gson.Gson
import com.lorrafen.abtest.AbTestManager
import com.lorrafen.activity.ActivityTracker
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.mapping.AdConfigFactory
import com.lorrafen.config.ConfigManager
import com.lorrafen.identification.IdentificationProvider
import localserver.ConfigRoutes
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** B9: the "ads" section of the remote config becomes the per-network and per-format AdsConfig. */
@RunWith(RobolectricTestRunner::class)
class AdsConfigTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * Polls for up to 30 s of wall time, idling the main looper every 20 ms. The final assertTrue
     * fails the test if the condition never held.
     */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    @Test
    fun serverConfigMapsToNetworkConfigs() {
        // Reports the active network as having validated internet, so the modules see the device
        // as online.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
        ShadowSystemClock.advanceBy(Duration.ofSeconds(30))
        // The server is started and its routes are registered before ConfigManager is created.
        LocalServer.start()
        ConfigRoutes.register("/config", "/request")
        ActivityTracker.trackerFor(app)
        IdentificationProvider.getInstanceWith(app)
        AdIdProvider.getInstance(app)
        ConfigManager.getInstanceWithContext(app)
        AbTestManager.factory.create(app)
        val activity = Robolectric.buildActivity(Activity::class.java).create()
        // The activity was created before these callbacks were registered, so its
        // onActivityCreated is replayed by hand. start() and resume() then reach the callbacks
        // normally.
        val callbacks = ActivityTracker.activityProvider as Application.ActivityLifecycleCallbacks
        app.registerActivityLifecycleCallbacks(callbacks)
        callbacks.onActivityCreated(activity.get(), null)
        activity.start().resume()
        // Blocks until ConfigManager reports that it updated during this session, so the
        // repository reads server values and not defaults.
        waitFor { ConfigManager.getInstance().isUpdatedOnSession() }

        val config = AdsConfigRepository(ConfigManager.getInstance()).config

        assertTrue(config.isEnabled)
        // Amazon: banner prebid has a slot and the network is listed; interstitial has no slot.
        assertTrue(config.amazonConfig.isEnabled)
        assertEquals("banner-slot", config.amazonConfig.preBidBannerConfig.slotUuid)
        assertFalse(config.amazonConfig.preBidInterstitialConfig.isEnabled)
        assertEquals(mapOf("slot-a" to 1.5f), config.amazonConfig.slotPrices)
        // AdMob post-bid: prices come in thousandths, the local step wins over the default.
        val banner = config.adMobConfig.dalvaVelBannerConfig
        assertTrue(banner.isEnabled)
        // Compared as a map with Double keys, so the converted price must be exactly 0.15.
        assertEquals(mapOf(0.15 to "banner-150"), banner.adUnitIds.toMap())
        assertEquals(0.02, banner.auctionConfig.step, 1e-9)
        assertEquals(2, banner.auctionConfig.priority)
        assertEquals(0.001, config.adMobConfig.dalvaVelInterstitialConfig.auctionConfig.step, 1e-9)
        // Formats: banner and interstitial are on through AdMob post-bid alone.
        assertTrue(config.bannerConfig.isEnabled)
        assertEquals(setOf("main"), config.bannerConfig.placements)
        assertEquals(0.00005, config.bannerConfig.dalvaVelConfig.minPrice, 1e-12)
        assertEquals(30_000L, config.interstitialConfig.delay)
        assertTrue(config.interstitialConfig.dalvaVelConfig.isEnabled)
        assertTrue(config.rewardedConfig.isEnabled) // through the MoPub mediator's rewarded ad unit
    }

    /** Config value bounds: a retry list with one short entry, unknown networks, out-of-range and 0 flags. */
    @Test
    fun valuesOutOfBoundsFallBack() {
        // Banner retry has a short second entry (3), time_show 0 lists an unknown network, and the
        // interstitial has a negative inter_delay.
        val json = """{"banner":{"retry_strategy":[10,3],"refresh_strategy":[{"time_show":0,
            "time_show_by_network":{"admob":30,"nosuch":40},"precache_time":3}]},
            "interstitial":{"retry_strategy":[6,7],"inter_delay":-5}}"""
        val config = AdConfigFactory().createConfig(Gson().fromJson(json, AdsConfigDto::class.java))

        // Because of the short entry, the whole banner retry list is replaced by the default,
        // taken here from createConfig(null).
        assertEquals(config.bannerConfig.retryStrategy, AdConfigFactory().createConfig(null).bannerConfig.retryStrategy)
        // Seconds become milliseconds: 6 becomes 6_000 and 7 becomes 7_000.
        assertEquals(listOf(6_000L, 7_000L), config.interstitialConfig.retryStrategy)
        // Worked number: an inter_delay of -5 becomes 0.
        assertEquals(0L, config.interstitialConfig.delay)
        val refresh = config.bannerConfig.refreshStrategy.single()
        // time_show 0 is rejected, so a network that is not listed (null) gets 15 s. "nosuch" is
        // dropped without an error.
        assertEquals(15_000L, refresh.getTimeShowMillis(null))
        assertEquals(30_000L, refresh.getTimeShowMillis(AdNetwork.ADMOB))
        assertEquals(3_000L, refresh.precacheTimeLoadMillis)
        // Two tiers given with switch barriers 3 and then 0.
        val tiers = AdConfigFactory().createConfig(Gson().fromJson("""{"banner":{"refresh_strategy":[{"time_show":40,"switch_barrier":3},{"time_show":20,"switch_barrier":0}]}}""", AdsConfigDto::class.java))
        // They come out in the order 0, 3.
        assertEquals(listOf(0, 3), tiers.bannerConfig.refreshStrategy.map { it.switchBarrier })

        // enabled 0 turns ads off, and the interstitial delay then reads 0 even though 30 was
        // given.
        val disabled = AdConfigFactory().createConfig(Gson().fromJson("""{"enabled":0,"interstitial":{"inter_delay":30}}""", AdsConfigDto::class.java))
        assertFalse(disabled.isEnabled)
        assertEquals(0L, disabled.interstitialConfig.delay)
        // An enabled value of 2, outside 0 and 1, still reads as enabled.
        assertTrue(AdConfigFactory().createConfig(Gson().fromJson("""{"enabled":2}""", AdsConfigDto::class.java)).isEnabled)
    }

    /** The seven-day impression averages reach their own formats, in both config mappers. */
    @Test
    fun impressionAveragesReachTheirFormats() {
        val json = """{"analytics_events":{"ad_fire_avg_impression_7d":50,"ad_fire_avg_banner_impression_7d":900}}"""
        val analytics = AdConfigFactory().createConfig(Gson().fromJson(json, AdsConfigDto::class.java)).analyticsConfig
        assertEquals(50, analytics.averageInterImpressionCount7d)
        assertEquals(900, analytics.averageBannerImpressionCount7d)
        // The same JSON parsed into a different DTO class (ads.config.AdsConfigDto) and mapped by
        // analyticsconfig.AnalyticsConfigMapper must give the same two averages.
        val appAnalytics = analyticsconfig.AnalyticsConfigMapper().toConfig(Gson().fromJson(json, ads.config.AdsConfigDto::class.java))
        assertEquals(50, appAnalytics.averageInterImpressionCount7d)
        assertEquals(900, appAnalytics.averageBannerImpressionCount7d)
    }
}
