/*
 * Carries one web campaign's schedule, links, reward flag and close timer as an immutable value
 * that can pass between Android components in a Parcel. equals and hashCode both cover all ten
 * properties, so two campaigns match only when every field matches. writeToParcel and
 * createFromParcel must keep the same field order and types, because a Parcel is read back
 * strictly in sequence with no field names.
 */
package com.lorrafen.lanvitec.model

import android.os.Parcel
import android.os.Parcelable

internal class WebCampaign(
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
) : HtmlCampaign {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WebCampaign) return false

        if (start != other.start) return false
        if (id != other.id) return false
        if (interval != other.interval) return false
        if (count != other.count) return false
        if (appPackageName != other.appPackageName) return false
        if (clickUrl != other.clickUrl) return false
        if (impressionUrl != other.impressionUrl) return false
        if (isRewarded != other.isRewarded) return false
        if (campaignUrl != other.campaignUrl) return false
        return closeTimerSeconds == other.closeTimerSeconds
    }

    override fun hashCode(): Int {
        var result = start
        result = 31 * result + id.hashCode()
        result = 31 * result + interval
        result = 31 * result + count
        result = 31 * result + appPackageName.hashCode()
        result = 31 * result + clickUrl.hashCode()
        result = 31 * result + impressionUrl.hashCode()
        // The flag adds 1 when true and 0 when false.
        result = 31 * result + if (isRewarded) 1 else 0
        result = 31 * result + campaignUrl.hashCode()
        // Long.hashCode mixes the high and low 32 bits, so timer values above the Int range still
        // change the hash.
        result = 31 * result + closeTimerSeconds.hashCode()
        return result
    }

    override fun toString(): String {
        return "WebCampaign(" +
                "start=$start, " +
                "id=$id, " +
                "interval=$interval, " +
                "count=$count, " +
                "appPackageName=$appPackageName, " +
                "clickUrl=$clickUrl, " +
                "impressionUrl=$impressionUrl, " +
                "isRewarded=$isRewarded, " +
                "campaignUrl=$campaignUrl, " +
                "closeTimerSeconds=$closeTimerSeconds)"
    }

    // region parcelable
    override fun describeContents(): Int = 0

    /**
     * Writes start, id, interval, count, package name, click URL, impression URL, reward flag,
     * campaign URL and timer in that order; any change here must be mirrored in createFromParcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(start)
        out.writeString(id)
        out.writeInt(interval)
        out.writeInt(count)
        out.writeString(appPackageName)
        out.writeString(clickUrl)
        out.writeString(impressionUrl)
        // The flag is stored as an int, 1 for true and 0 for false, and is read back as true for
        // any nonzero value.
        out.writeInt(if (isRewarded) 1 else 0)
        out.writeString(campaignUrl)
        out.writeLong(closeTimerSeconds)
    }

    /**
     * The companion is named CREATOR because the Android Parcelable mechanism looks up that field
     * to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<WebCampaign> {

        override fun createFromParcel(parcel: Parcel): WebCampaign {
            // Reads in exactly the write order. Each string is asserted non-null with !!, so a
            // parcel carrying a null string throws NullPointerException instead of building a
            // campaign.
            return WebCampaign(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readLong()
            )
        }

        /**
         * The array starts filled with nulls, which the Creator contract allows.
         */
        override fun newArray(size: Int): Array<WebCampaign?> = arrayOfNulls(size)
    }
    // endregion
}
