/*
 * Implements the promo settings on one SharedPreferences file: plain ints under fixed keys,
 * per-campaign ints under keys built by putting the campaign id into a template, and the campaign
 * state map stored as one Gson JSON string. Every write goes through the androidx edit extension,
 * which applies the change asynchronously by default.
 */
package com.lorrafen.lanvitec.settings

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.lorrafen.lanvitec.log.LanviTecLog
import com.lorrafen.extensions.getPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.TreeMap

internal class SharedPrefsPromoSettings(
    context: Context,
    private val gson: Gson = Gson(),
) :
    PromoSettings {

    private val preferences: SharedPreferences = context.getPreferences(PREFS_NAME)

    override fun getLastPromoSessionNumber(): Int {
        // Reads 0 until a session number has been stored.
        return preferences.getInt(KEY_LAST_PROMO_SESS, DEFAULT_LAST_PROMO_SESS)
    }

    override fun setLastPromoSessionNumber(sessionNumber: Int) {
        preferences.edit {
            putInt(KEY_LAST_PROMO_SESS, sessionNumber)
        }
    }

    override fun getLastPromoRequestSessionNumber(): Int {
        return preferences.getInt(
            KEY_LAST_PROMO_REQUEST_SESS,
            DEFAULT_LAST_PROMO_REQUEST_SESS
        )
    }

    override fun setLastPromoRequestSessionNumber(sessionNumber: Int) {
        preferences.edit {
            putInt(KEY_LAST_PROMO_REQUEST_SESS, sessionNumber)
        }
    }

    override fun getImpressionCount(campaignId: String): Int {
        val impressionsKey = impressionsKey(campaignId)
        // A campaign never shown reads as 0, so the first incrementImpressions stores 1.
        return preferences.getInt(impressionsKey, 0)
    }

    override fun incrementImpressions(campaignId: String) {
        val impressionsKey = impressionsKey(campaignId)

        val currentValue = preferences.getInt(impressionsKey, 0)
        preferences.edit {
            putInt(impressionsKey, currentValue + 1)
        }
    }

    override fun getRewardedImpressions(): Map<String, Int> {
        // When nothing has been stored or the JSON parses to null, the elvis below yields an empty
        // TreeMap; malformed JSON is not caught here, so Gson's exception reaches the caller.
        val rewardedImpressionsJson = requireNotNull(
            preferences.getString(
                KEY_CAMPAIGN_REWARDED_IMPRESSIONS,
                ""
            )
        )
        // The anonymous TypeToken subclass keeps the generic TreeMap type at runtime, so Gson
        // builds a sorted TreeMap.
        val type = object : TypeToken<TreeMap<String?, Int?>?>() {}.type
        return gson.fromJson<TreeMap<String, Int>>(rewardedImpressionsJson, type)
            ?: TreeMap()
    }

    override fun saveRewardedImpressions(value: Map<String, Int>) {
        // Replaces the whole stored map, e.g. saving {a=1} over {a=0, b=-1} leaves only a=1.
        preferences.edit {
            putString(KEY_CAMPAIGN_REWARDED_IMPRESSIONS, gson.toJson(value))
        }
    }

    override fun getErrorCount(campaignId: String): Int {
        val key = errorCountKey(campaignId)
        val value = preferences.getInt(key, 0)
        LanviTecLog.v("[LanviTecSettings] getErrorCount, campaignId: $campaignId, value: $value")
        return value
    }

    override fun resetErrorCount(campaignId: String) {
        val key = errorCountKey(campaignId)
        val value = 0
        preferences.edit {
            putInt(key, value)
        }
        LanviTecLog.v("[LanviTecSettings] resetErrorCount, campaignId: $campaignId")
    }

    override fun incrementErrorCount(campaignId: String) {
        val key = errorCountKey(campaignId)
        val currentValue = preferences.getInt(key, 0)
        // An absent key counts as 0, so the first failure stores 1 and a stored 2 becomes 3.
        val newValue = currentValue + 1

        preferences.edit {
            putInt(key, newValue)
        }
        LanviTecLog.v("[LanviTecSettings] incrementErrorCount, campaignId: $campaignId, newValue: $newValue")
    }

    /**
     * For campaign id abc this yields cross_promo_abc_error_count.
     */
    private fun errorCountKey(campaignId: String): String {
        return CAMPAIGN_ERROR_COUNT_KEY.replace(
            "<campaign_id>",
            campaignId
        )
    }

    /**
     * For abc this gives cross_promo_abc_impressions, a different key from the error counter of
     * the same campaign.
     */
    private fun impressionsKey(campaignId: String): String {
        return CAMPAIGN_IMPRESSIONS_KEY.replace(
            "<campaign_id>",
            campaignId
        )
    }

    /**
     * These names are what is already saved on devices; renaming any of them leaves earlier stored
     * values unread.
     */
    internal companion object {
        private const val PREFS_NAME = "com.lorrafen.ads.CROSS_PROMO_SETTINGS"
        private const val KEY_LAST_PROMO_SESS = "last_promo_session_number"
        private const val KEY_LAST_PROMO_REQUEST_SESS = "last_promo_request_session_number"
        private const val KEY_CAMPAIGN_REWARDED_IMPRESSIONS = "campaign_rewarded_impressions"
        private const val CAMPAIGN_IMPRESSIONS_KEY = "cross_promo_<campaign_id>_impressions"
        private const val DEFAULT_LAST_PROMO_SESS = 0
        private const val DEFAULT_LAST_PROMO_REQUEST_SESS = 0

        private const val CAMPAIGN_ERROR_COUNT_KEY = "cross_promo_<campaign_id>_error_count"
    }
}
