/*
 * Tests the campaign selection rules and the cache cleanup that follows a config change. The first
 * two tests load dialog campaigns into a selector and then request a campaign for each session
 * number, marking it shown or requested. The third test builds the campaign manager from a config
 * subject, a cache that records removals and a fixed active session, then pushes a new config and
 * checks which campaigns leave the cache. Every test uses SharedPrefsPromoSettings on the test
 * Application and a cache-error policy that never reports a skip limit.
 */
package promo

import android.content.pm.PackageInfo
import campaign.cache.NortaBexState
import com.lorrafen.lanvitec.cache.NortaBexManager
import com.lorrafen.lanvitec.cache.error.CacheErrorPolicy
import com.lorrafen.lanvitec.config.LanviTecConfigSource
import com.lorrafen.lanvitec.model.BaseCampaign
import com.lorrafen.lanvitec.model.CacheableCampaign
import com.lorrafen.lanvitec.model.CampaignBucket
import com.lorrafen.lanvitec.model.DialogCampaign
import com.lorrafen.lanvitec.model.LanviTecConfig
import com.lorrafen.lanvitec.model.WebCampaign
import com.lorrafen.lanvitec.selection.CampaignManager
import com.lorrafen.lanvitec.selection.CampaignSelector
import com.lorrafen.lanvitec.selection.InterstitialNortaBex
import com.lorrafen.lanvitec.settings.SharedPrefsPromoSettings
import com.lorrafen.lifecycle.session.Session
import com.lorrafen.lifecycle.session.SessionManager
import com.lorrafen.lifecycle.session.SessionView
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CampaignRulesTest {

    private val app = RuntimeEnvironment.getApplication()
    private val settings = SharedPrefsPromoSettings(app)
    /**
     * This policy answers false to every skip-limit check and ignores configs and clear calls.
     */
    private val noCacheErrors = object : CacheErrorPolicy {
        override fun isSkipLimitReached(campaign: CacheableCampaign) = false
        override fun onConfigReceived(lanviTecConfig: LanviTecConfig) {}
        override fun clearCampaigns(campaigns: List<CacheableCampaign>) {}
    }

    /**
     * With the defaults, a campaign first appears in session 2, then every 3 sessions, at most 2
     * times. Its app package is "com." plus the id plus ".game".
     */
    private fun campaign(id: String, start: Int = 2, interval: Int = 3, count: Int = 2, app: String = "com.$id.game") =
        DialogCampaign(start, id, interval, count, app, "https://click.example/$id", "https://impression.example/$id",
            title = "t", message = "m", closeButtonText = "c", actionButtonText = "a")

    @Test
    fun interstitialFollowsItsScheduleOncePerSessionUpToItsCount() {
        val selection = InterstitialNortaBex(app, settings, noCacheErrors)
        val a = campaign("a")
        selection.updateConfig(CampaignBucket(true, listOf(a)))

        assertNull(selection.getCampaign(1))   // before its start
        assertEquals(a, selection.getCampaign(2))
        assertNull(selection.getCampaign(2))   // one request a session
        selection.markShown(a, 2)
        assertNull(selection.getCampaign(3))   // between its sessions
        // 2 + interval 3 = 5 is the next session in which the campaign may appear.
        assertEquals(a, selection.getCampaign(5))
        selection.markShown(a, 5)
        // Session 8 would be the next slot (5 + 3), but two shows have used up count 2.
        assertNull(selection.getCampaign(8))   // its count reached
    }

    @Test
    fun rewardedCampaignsRotateNewFirstAndSkipInstalledApps() {
        // With this package installed, campaign c, whose app is com.c.game, is never picked.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.c.game" })
        val selection = CampaignSelector(app, settings, noCacheErrors)
        val (a, b, c) = listOf(campaign("a"), campaign("b"), campaign("c"))
        selection.updateConfig(CampaignBucket(true, listOf(a, b, c)))

        // Each pick is marked as requested in its session, and the picks run a, then b, which has
        // not been requested yet, then back to a. c never appears.
        val shown = (1..4).map { session -> selection.getCampaign(session)!!.also { selection.markRequested(it, session) }.id }
        assertEquals(listOf("a", "b", "a", "b"), shown)
    }

    @Test
    fun aConfigChangeRemovesTheCacheOfTheCampaignsItDrops() {
        val removed = mutableListOf<String>()
        // Only removals are recorded; the cache reports nothing as cached.
        val cache = object : NortaBexManager {
            override fun cacheCampaigns(campaigns: List<BaseCampaign>) {}
            override fun removeCampaigns(campaigns: List<BaseCampaign>) { removed += campaigns.map { it.id } }
            override fun isCached(campaign: BaseCampaign) = false
            override fun getCacheState(campaign: BaseCampaign): NortaBexState? = null
        }
        // The session never changes and stays active, so only config changes can trigger a
        // removal.
        val sessions = object : SessionManager {
            override val session: SessionView = Session(Pair(2, 2), 0)
            override val sessionChanges: Observable<SessionView> = Observable.never()
            override val activeChanges: Observable<Boolean> = Observable.never()
            override val isActive = true
        }
        fun web(id: String, rewarded: Boolean = false) = WebCampaign(2, id, 1, 1, "com.$id.game", "https://click.example/$id",
            "https://impression.example/$id", rewarded, "https://campaign.example/$id", 5)
        fun config(main: List<String>, rewarded: List<String>, rewardedOn: Boolean = true) = LanviTecConfig(
            CampaignBucket(true, main.map { web(it) }), CampaignBucket(rewardedOn, rewarded.map { web(it, true) }), 3, 5)
        // The subject gives its current config to the manager when the manager subscribes, and its
        // value also backs getConfig.
        val configs = BehaviorSubject.createDefault(config(listOf("a", "b"), listOf("c")))
        val source = object : LanviTecConfigSource {
            override fun getConfig() = configs.value!!
            override val configObservable: Observable<LanviTecConfig> = configs
        }
        // The manager is never stored; building it is enough for it to react to the config pushed
        // below.
        CampaignManager(app, source, cache, settings, sessions, noCacheErrors)

        // Main goes from a, b to b, d, and the rewarded bucket is turned off. So a is removed as
        // dropped, c is removed with the disabled bucket, b stays, and d is new.
        configs.onNext(config(listOf("b", "d"), listOf("c"), rewardedOn = false))
        assertEquals(listOf("a", "c"), removed)
    }
}
