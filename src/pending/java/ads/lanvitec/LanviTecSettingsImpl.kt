/*
 * Persists cross-promotion state in one SharedPreferences file: two session numbers, per-campaign
 * impression and error counters, and a map of rewarded impressions stored as a Gson JSON string.
 * Per-campaign values live under keys built by putting the campaign id into a fixed template.
 * Every int value reads as 0 until it is first written. Writes go through the core-ktx edit block,
 * which applies asynchronously by default.
 */
package ads.lanvitec

import android.content.Context
import android.content.SharedPreferences
import adslog.LanviTecLog
import androidx.core.content.edit
import com.lorrafen.extensions.getPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.TreeMap

internal class LanviTecSettingsImpl(
    context: Context,
    private val gson: Gson = Gson()
) : LanviTecSettings {

    private val preferences: SharedPreferences =
        context.getPreferences(PREFERENCES_NAME)

    /**
     * The template literally contains the placeholder, which is then swapped for the id, so
     * campaign "abc" gives "cross_promo_abc_error_count" and different ids get separate keys.
     */
    private fun errorCountKey(campaignId: String) =
        "cross_promo_${CAMPAIGN_ID}_error_count".replace(CAMPAIGN_ID, campaignId)

    private fun impressionsKey(campaignId: String): String =
        "cross_promo_${CAMPAIGN_ID}_impressions".replace(CAMPAIGN_ID, campaignId)

    override fun setLastPromoSessionNumber(value: Int) {
        preferences.edit {
            putInt(LAST_PROMO_SESSION_NUMBER, value)
        }
    }

    override fun getLastPromoSessionNumber(): Int = preferences.getInt(LAST_PROMO_SESSION_NUMBER, 0)

    override fun setLastPromoRequestSessionNumber(value: Int) = preferences.edit {
        putInt(LAST_PROMO_REQUEST_SESSION_NUMBER, value)
    }

    override fun getLastPromoRequestSessionNumber(): Int =
        preferences.getInt(LAST_PROMO_REQUEST_SESSION_NUMBER, 0)

    override fun setRewardedImpressions(value: Map<String, Int>) {
        preferences.edit {
            putString(CAMPAIGN_REWARDED_IMPRESSIONS, gson.toJson(value))
        }
    }

    override fun getRewardedImpressions(): MutableMap<String, Int> {
        // Reads the whole map as one JSON string and parses it as a TreeMap through the type
        // token; when Gson returns null, an empty TreeMap is returned, so callers get a mutable
        // map rather than null.
        val json = requireNotNull(preferences.getString(CAMPAIGN_REWARDED_IMPRESSIONS, ""))
        return gson.fromJson<MutableMap<String, Int>>(json, CampaignImpressionsTypeToken().type)
            ?: TreeMap()
    }

    override fun getImpressions(campaignId: String): Int {
        return preferences.getInt(impressionsKey(campaignId), 0)
    }

    /**
     * Reads the current count, 0 if absent, and stores it plus one; two calls on a new campaign
     * leave it at 2.
     */
    override fun incrementImpressions(campaignId: String) {
        val impressions = preferences.getInt(impressionsKey(campaignId), 0)
        preferences.edit {
            putInt(impressionsKey(campaignId), impressions + 1)
        }
    }

    override fun getErrorCount(campaignId: String) = preferences.getInt(errorCountKey(campaignId), 0).also {
        LanviTecLog.debug("[LanviTecSettings] getErrorCount, campaignId: $campaignId, value: $it")
    }

    override fun incrementErrorCount(campaignId: String) {
        // Same read-plus-one pattern as impressions; the new value is logged after the write is
        // queued.
        val errorCount = preferences.getInt(errorCountKey(campaignId), 0) + 1
        preferences.edit {
            putInt(errorCountKey(campaignId), errorCount)
        }
        LanviTecLog.debug("[LanviTecSettings] incrementErrorCount, campaignId: $campaignId, newValue: $errorCount")
    }

    /**
     * Writes 0 explicitly rather than removing the key; reads give 0 either way.
     */
    override fun resetErrorCount(campaignId: String) {
        preferences.edit {
            putInt(errorCountKey(campaignId), 0)
        }
        LanviTecLog.debug("[LanviTecSettings] resetErrorCount, campaignId: $campaignId")
    }

    private class CampaignImpressionsTypeToken : TypeToken<TreeMap<String, Int>>()

    companion object {
        private const val PREFERENCES_NAME = "com.lorrafen.ads.CROSS_PROMO_SETTINGS"
        private const val LAST_PROMO_SESSION_NUMBER = "last_promo_session_number"
        private const val LAST_PROMO_REQUEST_SESSION_NUMBER = "last_promo_request_session_number"
        private const val CAMPAIGN_REWARDED_IMPRESSIONS = "campaign_rewarded_impressions"
        private const val CAMPAIGN_ID = "<campaign_id>"
    }
}
