package com.lorrafen.lanvitec.model

import android.os.Parcelable

/**
 * Parcelable, so a campaign can be written to and restored from a Parcel.
 */
interface Campaign : Parcelable {
    val start: Int
    val id: String
    val interval: Int
    val count: Int
    val appPackageName: String
    val clickUrl: String
    val impressionUrl: String
    val isRewarded: Boolean
    val closeTimerSeconds: Long
}
