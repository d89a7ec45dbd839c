package promo

import android.content.pm.PackageInfo
import com.lorrafen.lanvitec.cache.error.CacheErrorPolicy
import com.lorrafen.lanvitec.model.CacheableCampaign
import com.lorrafen.lanvitec.model.CampaignBucket
import com.lorrafen.lanvitec.model.DialogCampaign
import com.lorrafen.lanvitec.model.LanviTecConfig
import com.lorrafen.lanvitec.selection.CampaignSelector
import com.lorrafen.lanvitec.selection.InterstitialNortaBex
import com.lorrafen.lanvitec.settings.SharedPrefsPromoSettings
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
    private val noCacheErrors = object : CacheErrorPolicy {
        override fun isSkipLimitReached(campaign: CacheableCampaign) = false
        override fun onConfigReceived(lanviTecConfig: LanviTecConfig) {}
        override fun clearCampaigns(campaigns: List<CacheableCampaign>) {}
    }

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
        assertEquals(a, selection.getCampaign(5))
        selection.markShown(a, 5)
        assertNull(selection.getCampaign(8))   // its count reached
    }

    @Test
    fun rewardedCampaignsRotateNewFirstAndSkipInstalledApps() {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.c.game" })
        val selection = CampaignSelector(app, settings, noCacheErrors)
        val (a, b, c) = listOf(campaign("a"), campaign("b"), campaign("c"))
        selection.updateConfig(CampaignBucket(true, listOf(a, b, c)))

        val shown = (1..4).map { session -> selection.getCampaign(session)!!.also { selection.markRequested(it, session) }.id }
        assertEquals(listOf("a", "b", "a", "b"), shown)
    }
}
