/*
 * Keeps an impression counter for each banner in the preferences named
 * com.lorrafen.ixnerio.SETTINGS, under one int key per banner id. BannerImpressionTracker reads
 * the count, and incrementImpressionCount raises it.
 */
package com.lorrafen.k.a.settings

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.lorrafen.extensions.getPreferences
import com.lorrafen.ixnerio.core.config.IxneRioConfigAdapterV1
import com.lorrafen.ixnerio.core.config.dto.IxneRioDto
import com.google.gson.Gson
import com.google.gson.GsonBuilder

internal class IxneRioSettings(context: Context) {

    private val preferences: SharedPreferences = context.getPreferences("com.lorrafen.ixnerio.SETTINGS")
    private val gson: Gson

    init {
        gson = GsonBuilder()
            .registerTypeAdapter(IxneRioDto::class.java, IxneRioConfigAdapterV1())
            .create()
    }

    /**
     * For the banner id "summer", the key is "promo_banner_impression_summer".
     */
    private fun impressionKey(bannerId: String) = "$PROMO_SLIDER_IMPRESSIONS_PREFIX$bannerId"

    /**
     * A banner that was never counted reads as 0.
     */
    fun getImpressionCount(bannerId: String): Int {
        return preferences.getInt(impressionKey(bannerId), 0)
    }

    /**
     * Reads the current value and writes it plus one inside a single edit block, so the first call
     * stores 1.
     */
    fun incrementImpressionCount(bannerId: String) = preferences.edit {
        val prevCount = getImpressionCount(bannerId)
        putInt(impressionKey(bannerId), prevCount + 1)
    }

    companion object {
        private const val PROMO_SLIDER_IMPRESSIONS_PREFIX = "promo_banner_impression_"
    }

}
