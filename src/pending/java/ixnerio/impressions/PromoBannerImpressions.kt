/*
 * Counts how many times each promo banner has been shown, keeping one integer per banner id in a
 * named preferences store. Reads return 0 for a banner never recorded.
 */
package ixnerio.impressions

import android.content.Context
import com.lorrafen.extensions.getPreferences
import com.lorrafen.ixnerio.core.config.IxneRioConfigAdapterV1
import com.lorrafen.ixnerio.core.config.dto.IxneRioDto
import com.google.gson.GsonBuilder

/**
 * Contains banner id and number of impressions
 */
internal class PromoBannerImpressions(context: Context) {
    private val preferences =
        context.getPreferences("com.lorrafen.ixnerio.SETTINGS")

    private val gson = GsonBuilder()
        .registerTypeAdapter(IxneRioDto::class.java, IxneRioConfigAdapterV1())
        .create()

    /**
     * Each banner gets its own key; for example, id "a1" becomes promo_banner_impression_a1.
     */
    private fun impressionKey(bannerId: String): String {
        return "promo_banner_impression_$bannerId"
    }

    fun getImpressionCount(bannerId: String): Int {
        return preferences.getInt(impressionKey(bannerId), 0)
    }

    /**
     * The current count is read and then written back plus one, so the first impression stores 1.
     */
    fun recordImpression(bannerId: String) {
        with(preferences.edit()) {
            putInt(impressionKey(bannerId), getImpressionCount(bannerId) + 1)
            apply()
        }
    }
}
