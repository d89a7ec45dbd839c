/*
 * Immutable playable campaign that exposes its campaignUrl both as the URL to cache and as url,
 * and parcels its ten constructor fields. Its write and read order differs from DialogCampaign's:
 * campaignUrl comes before closeTimerSeconds, so each class must be read back with its own
 * CREATOR.
 */
package com.lorrafen.lanvitec.model

import android.os.Parcel
import android.os.Parcelable

data class PlayableCampaign(
    override val start: Int,
    override val id: String,
    override val interval: Int,
    override val count: Int,
    override val appPackageName: String,
    override val clickUrl: String,
    override val impressionUrl: String,
    override val isRewarded: Boolean,
    override val campaignUrl: String,
    override val closeTimerSeconds: Long
) : HtmlCampaign, UrlCampaign {

    // Same value as campaignUrl; not part of equals, hashCode or the parcel.
    override val url: String = campaignUrl

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PlayableCampaign> {

            override fun createFromParcel(parcel: Parcel): PlayableCampaign {
                with(parcel) {
                    // Mirrors writeToParcel field by field; url is rebuilt from campaignUrl by the
                    // constructor, so it never needs to go into the parcel.
                    return PlayableCampaign(
                        start = readInt(),
                        id = readString()!!,
                        interval = readInt(),
                        count = readInt(),
                        appPackageName = readString()!!,
                        clickUrl = readString()!!,
                        impressionUrl = readString()!!,
                        isRewarded = readInt() != 0,
                        campaignUrl = readString()!!,
                        closeTimerSeconds = readLong()
                    )
                }
            }

            override fun newArray(size: Int): Array<PlayableCampaign?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeInt(start)
            writeString(id)
            writeInt(interval)
            writeInt(count)
            writeString(appPackageName)
            writeString(clickUrl)
            writeString(impressionUrl)
            writeInt(if (isRewarded) 1 else 0)
            // Order matters here: a reader that expected the long before this string would misread
            // both values.
            writeString(campaignUrl)
            writeLong(closeTimerSeconds)
        }
    }
}
