/*
 * Immutable dialog campaign that can be passed between Android components as a Parcel.
 * writeToParcel writes the thirteen fields in constructor order, and CREATOR reads them back in
 * that same order, so both sides must change together. isRewarded travels as an Int, and every
 * string is forced non-null when read.
 */
package com.lorrafen.lanvitec.model

import android.os.Parcel
import android.os.Parcelable

data class DialogCampaign(
    override val start: Int,
    override val id: String,
    override val interval: Int,
    override val count: Int,
    override val appPackageName: String,
    override val clickUrl: String,
    override val impressionUrl: String,
    override val isRewarded: Boolean = false,
    override val closeTimerSeconds: Long = 0,
    val title: String,
    val message: String,
    val closeButtonText: String,
    val actionButtonText: String
) : Campaign {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DialogCampaign> {

            override fun createFromParcel(parcel: Parcel): DialogCampaign {
                with(parcel) {
                    // Reads must follow the write sequence exactly: swapping interval and count
                    // here would silently exchange their values, and a null string read throws a
                    // NullPointerException through !!.
                    return DialogCampaign(
                        start = readInt(),
                        id = readString()!!,
                        interval = readInt(),
                        count = readInt(),
                        appPackageName = readString()!!,
                        clickUrl = readString()!!,
                        impressionUrl = readString()!!,
                        isRewarded = readInt() != 0,
                        closeTimerSeconds = readLong(),
                        title = readString()!!,
                        message = readString()!!,
                        closeButtonText = readString()!!,
                        actionButtonText = readString()!!
                    )
                }
            }

            // Parcelable uses this to build typed arrays; every slot starts as null.
            override fun newArray(size: Int): Array<DialogCampaign?> {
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
            // Booleans are written as 1 or 0, and the reader treats any non-zero value as true.
            writeInt(if (isRewarded) 1 else 0)
            writeLong(closeTimerSeconds)
            writeString(title)
            writeString(message)
            writeString(closeButtonText)
            writeString(actionButtonText)
        }
    }
}
