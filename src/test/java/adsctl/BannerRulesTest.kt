/*
 * Unit tests of banner rules. The first covers a show strategy that allows a show only once the
 * stored level attempt reaches its threshold and stops after a set number of impressions. The
 * second covers a refresh rate controller that picks the step whose barrier the count has reached.
 * Virtual time comes from a TestScheduler installed as the computation scheduler.
 */
package adsctl

import android.os.Looper
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.banner.RefreshRateController
import com.lorrafen.ads.banner.config.BannerRefreshRateImpl
import com.lorrafen.ads.banner.config.ShowStrategyConfigImpl
import com.lorrafen.ads.banner.config.StartStrategyConfigImpl
import com.lorrafen.ads.banner.config.StopStrategyConfigImpl
import com.lorrafen.ads.controller.banner.strategy.show.ShowStrategyController
import com.lorrafen.ads.core.levelattempt.LevelAttemptStoreImpl
import com.lorrafen.ads.settings.SharedPreferencesStorage
import com.lorrafen.clock.TimeProvider
import com.lorrafen.lifecycle.session.SessionManager
import com.lorrafen.lifecycle.session.SessionView
import io.reactivex.Observable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/** Banner rules: the show strategy's start and stop limits, and the refresh rate that follows the barrier count. */
@RunWith(RobolectricTestRunner::class)
class BannerRulesTest {

    /**
     * An always-active session that never changes; reading the session itself throws, so a test
     * fails if the code under test needs it.
     */
    private val session = object : SessionManager {
        override val session: SessionView get() = throw UnsupportedOperationException()
        override val sessionChanges = Observable.never<SessionView>()
        override val activeChanges = Observable.never<Boolean>()
        override val isActive = true
    }

    @After
    fun reset() = RxJavaPlugins.reset()

    @Test
    fun showStrategyWaitsForTheLevelAttemptAndStopsAfterTheImpressions() {
        val time = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { time }
        val levelAttempts = LevelAttemptStoreImpl(SharedPreferencesStorage(RuntimeEnvironment.getApplication()))
        val clock = object : TimeProvider { override val currentTime get() = time.now(TimeUnit.MILLISECONDS) }
        // Stops after 1 impression and starts only when the level attempt reaches 2; the other
        // limits are null.
        val strategy = ShowStrategyController(session, ShowStrategyConfigImpl(StopStrategyConfigImpl(null, null, null, 1),
            StartStrategyConfigImpl(null, null, 2)), levelAttempts, clock)
        val results = mutableListOf<String>()

        // The level attempt is below 2, so the first reason is start_level_attempt; the check
        // keeps waiting and allows the show once the store reaches 2.
        strategy.checkShow({ results += "allowed" }, { results += it })
        levelAttempts.levelAttempt = 2
        // Drains the main looper so the stored change can trigger the allow.
        shadowOf(Looper.getMainLooper()).idle()
        strategy.onShown(1000)
        // Advancing virtual time lets the impression-count stop fire, which adds
        // stop_impression_count.
        time.advanceTimeBy(1000, TimeUnit.MILLISECONDS)

        assertEquals(listOf("start_level_attempt", "allowed", "stop_impression_count"), results)
    }

    @Test
    fun refreshRateFollowsTheBarrierCount() {
        // Step one gives 30 s from barrier 0; step two gives 60 s, 45 s for AdMob and a 10 s
        // precache, from barrier 2.
        val controller = RefreshRateController(listOf(BannerRefreshRateImpl(30_000, emptyMap(), 5_000, 0),
            BannerRefreshRateImpl(60_000, mapOf(AdNetwork.ADMOB to 45_000L), 10_000, 2)), session)

        assertEquals(30_000, controller.getTimeShowMillis(AdNetwork.ADMOB))
        controller.increaseBarrier()
        // One increase gives barrier 1, still below step two's threshold, so AdMob stays at 30 s.
        assertEquals(30_000, controller.getTimeShowMillis(AdNetwork.ADMOB))
        controller.increaseBarrier()
        assertEquals(45_000, controller.getTimeShowMillis(AdNetwork.ADMOB))
        // A null network takes the step's default of 60 s.
        assertEquals(60_000, controller.getTimeShowMillis(null))
        assertEquals(10_000, controller.getPrecacheTimeoutMillis())
    }
}
