/*
 * Keeps one AdWaterfall per ad unit id and forwards lifecycle calls to it, turning error codes
 * into strings. Any call creates the waterfall on first use. A single listener is shared: setting
 * it updates every existing waterfall and is handed to ones created later. Map access and listener
 * changes are synchronized on the manager, but the forwarded calls themselves run outside that
 * lock.
 */
package com.lorrafen.waterfall

import com.mopub.mobileads.MoPubErrorCode
import com.mopub.network.AdResponse

class WaterfallManager {

    private var listener: WaterfallListener? = null
    private val adUnitToWaterfall = mutableMapOf<String, AdWaterfall>()

    @Synchronized
    fun setListener(listener: WaterfallListener?) {
        this.listener = listener
        adUnitToWaterfall.values.forEach { waterfall ->
            waterfall.setListener(listener)
        }
    }

    fun startWaterfall(adUnitId: String) {
        getOrCreateWaterfall(adUnitId).start()
    }

    fun startAttempt(adUnitId: String, response: AdResponse) {
        getOrCreateWaterfall(adUnitId).startAttempt(response)
    }

    fun failAttempt(adUnitId: String, error: MoPubErrorCode) {
        getOrCreateWaterfall(adUnitId).failAttempt(error.toString())
    }

    fun finishWaterfall(adUnitId: String, error: MoPubErrorCode?) {
        getOrCreateWaterfall(adUnitId).finish(error?.toString())
    }

    fun getWaterfallData(adUnitId: String): WaterfallData? {
        // For an unknown id this creates an unstarted waterfall, so it returns WaterfallData with
        // an empty list rather than null.
        return getOrCreateWaterfall(adUnitId).getWaterfallData()
    }

    @Synchronized
    fun removeWaterfall(adUnitId: String) {
        // Detaching the listener stops a call still running on the removed waterfall from emitting
        // events. The next call for this id creates a fresh waterfall.
        adUnitToWaterfall.remove(adUnitId)?.setListener(null)
    }

    @Synchronized
    private fun getOrCreateWaterfall(adUnitId: String): AdWaterfall {
        var waterfall = adUnitToWaterfall[adUnitId]
        if (waterfall == null) {
            waterfall = AdWaterfallImpl().apply {
                setAdUnitId(adUnitId)
                setListener(this@WaterfallManager.listener)
            }
            adUnitToWaterfall[adUnitId] = waterfall
        }
        return waterfall
    }
}
