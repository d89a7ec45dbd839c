/*
 * Show side of the cross-promo controller: availability, showing by rewarded flag, and both event
 * streams.
 */
package com.lorrafen.lanvitec.internal

import android.app.Activity
import io.reactivex.Observable

internal interface LanviTecPresenter {
    val isAvailable: Boolean
    val impressionEvents: Observable<Int>
    fun show(activity: Activity, rewarded: Boolean): Boolean
    val rewardEvents: Observable<Int>
}
