/*
 * Public surface of the cross-promo feature: availability, showing rewarded or interstitial
 * campaigns, and one event stream for each kind.
 */
package com.lorrafen.lanvitec.internal

import android.app.Activity
import io.reactivex.Observable

internal interface LanviTecApi {
    fun isAvailable(): Boolean
    fun impressionEvents(): Observable<Int>

    fun showRewarded(activity: Activity): Boolean
    fun showInterstitial(activity: Activity): Boolean
    fun rewardEvents(): Observable<Int>
}
