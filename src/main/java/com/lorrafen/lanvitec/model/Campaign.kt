/*
 * Non-null campaign contract implemented by DialogCampaign and PlayableCampaign; id, clickUrl and
 * isRewarded also override Campaign2 members.
 */
package com.lorrafen.lanvitec.model

import android.os.Parcelable

interface Campaign : Campaign2, Parcelable {
    val start: Int
    override val id: String
    val interval: Int
    val count: Int
    val appPackageName: String
    override val clickUrl: String
    val impressionUrl: String
    override val isRewarded: Boolean
    val closeTimerSeconds: Long
}
