/*
 * Contract for tracking one ad unit's waterfall: a start, a series of attempts, a finish, then
 * reading the recorded attempt data.
 */
package com.lorrafen.waterfall

import com.mopub.network.AdResponse

interface AdWaterfall {

    fun start()
    fun startAttempt(response: AdResponse)
    fun failAttempt(error: String)
    fun finish(error: String?)
    fun getWaterfallData(): WaterfallData?

    fun setAdUnitId(id: String?)
    fun setListener(listener: WaterfallListener?)
}
